package com.beltatec.android.creditcard;

public class BinRangeTree {
	/**
	 * BinRangeTree only understands BIN ranges of the same length
	 * if shorter-length ranges are provided to insert, they are padded to match this length
	 */
	private final int prefixLength = 6;
	private BinRangeNode root;

	public BinRangeTree() {
		for (CreditCardType cardType : CreditCardType.values()) {
			for (int[] range : cardType.getPrefixRanges()) {
				insertRange(range[0], range[1], cardType);
			}
		}
	}

	private void insertRange(int rangeLow, int rangeHigh, CreditCardType cardType) {
		try {
			// lengths are always from left to right
			// ie {40, 45} is length 2 from {400000, 459999} at a 6-character prefix length
			int lengthBase10 = (int) Math.floor(Math.log10(rangeLow));
			int lengthCommon = lengthBase10 + 1;
			int prefixPadding = prefixLength - lengthCommon;
			for (int i = 0; i < prefixPadding; i++) {
				rangeLow *= 10;
				rangeHigh = 10 * rangeHigh + 9;
			}

			root = insertNode(root, new BinRangeNode(lengthCommon, rangeLow, rangeHigh, cardType));
		} catch (Exception e) {

		}
	}

	public CreditCardType detectByPrefix(String cardNumber) {
		try {
			String numberSubstring = cardNumber.substring(0, Math.min(cardNumber.length(), prefixLength));
			int prefixChars = prefixLength - numberSubstring.length();
			numberSubstring += new String(new char[prefixChars]).replace("\0", "0");

			int value = Integer.parseInt(numberSubstring);
			BinRangeNode result = findMatch(root, value, cardNumber.length());

			return result.getCardType();
		} catch (Exception e) {

		}

		return CreditCardType.OTHER;
	}

	private BinRangeNode insertNode(BinRangeNode node, BinRangeNode newNode) {
		if (node == null) {
			return newNode;
		}
		else if (newNode.getRangeHigh() < node.getRangeLow()) {
			// add this to the left subtree
			node.setLeft(insertNode(node.getLeft(), newNode));

			if (height(node.getLeft()) - height(node.getRight()) == 2) {
				BinRangeNode rotated = node.getLeft();
				node.setLeft(rotated.getRight());
				rotated.setRight(node);

				// swapped
				node = rotated;
			}
		}
		else if (newNode.getRangeLow() > node.getRangeHigh()) {
			// add this to right subtree
			node.setRight(insertNode(node.getRight(), newNode));

			if (height(node.getRight()) - height(node.getLeft()) == 2) {
				BinRangeNode rotated = node.getRight();
				node.setRight(rotated.getLeft());
				rotated.setLeft(node);

				// swapped
				node = rotated;
			}
		}

		return node;
	}

	private int height(BinRangeNode node) {
		return node == null
			   ? 0
			   : Math.max(height(node.getLeft()), height(node.getRight())) + 1;
	}

	private BinRangeNode findMatch(BinRangeNode node, int value, int possibleLength) {
		if (node == null) {
			return null;
		}
		else if (value < node.getRangeLow()) {
			return findMatch(node.getLeft(), value, possibleLength);
		}
		else if (value > node.getRangeHigh()) {
			return findMatch(node.getRight(), value, possibleLength);
		}
		else if (possibleLength >= node.getDigitCount()) {
			return node;
		}

		// the number is too short to match this range
		return null;
	}

	/**
	 * A node of the balanced tree holding one BIN range, padded to the full 6-length
	 */
	private class BinRangeNode {
		BinRangeNode left,
					 right;

		/*
		 * digit count: the number of digits on the left side of the credit card BIN numbers
		 */
		final int digitCount, rangeLow, rangeHigh;
		CreditCardType cardType;

		private BinRangeNode(int lengthCommon, int rangeLow, int rangeHigh, CreditCardType type) {
			this.digitCount = lengthCommon;
			this.rangeLow = rangeLow;
			this.rangeHigh = rangeHigh;
			this.cardType = type;
		}

		private int getDigitCount() {
			return digitCount;
		}

		private int getRangeLow() {
			return rangeLow;
		}

		private int getRangeHigh() {
			return rangeHigh;
		}

		private void setLeft(BinRangeNode node) {
			this.left = node;
		}

		private BinRangeNode getLeft() {
			return this.left;
		}

		private void setRight(BinRangeNode node) {
			this.right = node;
		}

		private BinRangeNode getRight() {
			return this.right;
		}

		private CreditCardType getCardType() {
			return cardType;
		}
	}
}
