package com.beltatec.android.creditcard;

import com.beltatec.android.R;
import com.beltatec.android.helper.StringUtils;

import java.util.Arrays;

public enum CreditCardType {
	// make sure entries are formatted as "canonical name" for proper string matching
	NONE("Select"),
	VISA("Visa"),
	MASTERCARD("MasterCard"),
	MASTERCARD_MAESTRO("MasterCard Maestro"),
	AMEX("American Express"),
	DISCOVER("Discover"),
	DINERS_CLUB("Diner's Club"),
	UNIONPAY("UnionPay"),
	JCB("JCB"),
	OTHER("Other");

	String displayName;

	CreditCardType(String displayName) {
		this.displayName = displayName;
	}


	/**
	 * Returns the CreditCardType that most closely matches the name, if possible
	 * @param name the name of the card type to lookup, regardless of formatting
	 * @return the CreditCardType, if valid, or CreditCardType.NONE
	 */
	public static CreditCardType fromName(String name) {
		String nameNorm = name == null ? "" : StringUtils.normalizeName(name);

		switch (nameNorm) {
			case "amex":
			case "americanexpress":
				return AMEX;
			case "dinersclub":
				return DINERS_CLUB;
			case "discover":
				return DISCOVER;
			case "jcb":
				return JCB;
			case "mastercard":
				return MASTERCARD;
			case "mastercardmaestro":
				return MASTERCARD_MAESTRO;
			case "unionpay":
				return UNIONPAY;
			case "visa":
				return VISA;
			case "other":
				return OTHER;
			default:
				return NONE;
		}
	}

	@Override
	public String toString() {
		return displayName;
	}

	public int getIconResId() {
		switch (this) {
			case AMEX:
				return R.drawable.credit_card_american_express;
			case DISCOVER:
				return R.drawable.credit_card_discover;
			case DINERS_CLUB:
				return R.drawable.credit_card_diners_club;
			case JCB:
				return R.drawable.credit_card_jcb;
			case MASTERCARD:
				return R.drawable.credit_card_master_card;
			case MASTERCARD_MAESTRO:
				return R.drawable.credit_card_master_card_maestro;
			case UNIONPAY:
				return R.drawable.credit_card_union_pay;
			case VISA:
				return R.drawable.credit_card_visa;
			default:
				return R.drawable.credit_card_generic;
		}
	}

	/**
	 * Returns a list of valid prefix ranges to use for binary tree matching of numbers smaller than
	 * the BinRangeTree.prefixLength (6 digits)
	 *
	 * Must be filled out when range matches are needed
	 *
	 * @return Return empty if no range matches are necessary
	 */
	public int[][] getPrefixRanges() {
		switch (this) {
			case DINERS_CLUB:
				return new int[][] {
						{300, 305}
				};
			case DISCOVER:
				return new int[][] {
						{644, 649}
				};
			case JCB:
				return new int[][] {
						{3528, 3589}
				};
			case MASTERCARD:
				return new int[][] {
						{51, 55},
						{2221, 2720}
				};
			case MASTERCARD_MAESTRO:
				return new int[][] {
						{56, 58}
				};
			default:
				return new int[0][0];
		}
	}

	/**
	 * Returns a list of valid string prefixes that a card of this type begins with
	 *
	 * Must be filled out if any prefix is static. also check for viability with getPrefixRanges() to
	 * ensure tree lookup can work properly with some of the numbers
	 *
	 * @return Return empty if no straightforward prefixes exist
	 */
	public String[] getPrefixes() {
		switch (this) {
			case AMEX:
				return new String[] {"34", "37"};
			case DINERS_CLUB:
				return new String[] {"36", "38", "39", "3095"};
			case DISCOVER:
				return new String[] {"65", "6011"};
			case MASTERCARD_MAESTRO:
				return new String[] {"50"};
			case UNIONPAY:
				return new String[] {"62"};
			case VISA:
				return new String[] {"4"};
			default:
				return new String[0];
		}
	}
	/**
	 * Returns the card number's leading number or number range
	 * For instance, Visa card numbers begin with "4", so we would return "4"
	 * @return "" if this type of card's leading number is not determined
	 */
	public String getLeadingDigit() {
		switch (this) {
			case AMEX:
				return "3";
			case DINERS_CLUB:
				return "3";
			case DISCOVER:
				return "6";
			case JCB:
				return "3";
			case MASTERCARD:
				return "5";
			case MASTERCARD_MAESTRO:
				return "5";
			case UNIONPAY:
				return "62";
			case VISA:
				return "4";
			case NONE:
			case OTHER:
			default:
				return "";
		}
	}

	/**
	 * Return the spacing patterns for the number, each in the format of an array with:
	 * spacing[0] = maximum number length for this pattern to be used
	 * spacing[n] = number of digits in group n
	 * @return empty if no custom spacing rules exist
	 */
	public int[][] getSpacingPattern() {
		switch (this) {
			case AMEX:
				return new int[][] {
						{15, 4, 6, 5} // 4 - 6 - 5
				};
			case DINERS_CLUB:
				return new int[][] {
						{14, 4, 6, 4} // 4 - 6 - 4
				};
			case MASTERCARD_MAESTRO:
				return new int[][] {
						{13, 4, 4, 5}, // 4 - 4 - 5
						{15, 4, 6, 5} // 4 - 6 - 5
				};
			case UNIONPAY:
				return new int[][] {
						{16, 4, 4, 4, 4}, // 4 - 4 - 4 - 4
						{19, 6, 13} // 6 - 13, for numbers longer than 16
				};
			default:
				return new int[0][0];
		}
	}

	/**
	 * Return a list of potential alternate names for the card issuer name
	 */
	public String[] getAliases() {
		switch (this) {
			case AMEX:
				return new String[] {"Amex", this.toString()};
			default:
				return new String[] {this.toString()};
		}
	}

	/**
	 * Returns the credit card number string for the card type, properly formatted
	 *
	 * @param number the credit card string to format in unicode form
	 * @return the formatted string with spaces, or "" if number is null or empty
	 */
	public String formatNumber(String number) {
		if (StringUtils.isNullOrEmpty(number)) {
			return "";
		}

		String out = "";

		int[][] spacingPattern = getSpacingPattern();
		int stride = 4;
		int[] spacingRules = null;

		for (int[] pattern : spacingPattern) {
			// the first spacing pattern where the length is within bounds
			if (number.length() <= pattern[0]) {
				spacingRules = Arrays.copyOfRange(pattern, 1, pattern.length);
				break;
			}
		}

		// the first rule is used up as the starting stride
		if (spacingRules != null) {
			stride = spacingRules[0];
			spacingRules[0] = 0;
		}

		int counter = stride; // start out with the first stride amount
		for (char ch : number.toCharArray()) {
			out += ch;

			if (--counter == 0) {
				if (spacingRules != null) {
					for (int i = 0; i < spacingRules.length; i++) {
						if (spacingRules[i] != 0) {
							// spacing rule i was found and not yet used - time to apply!
							// the last rule gets one extra digit so that no trailing space
							// is added once it is used up
							counter = spacingRules[i];
							counter += (i == spacingRules.length - 1) ? 1 : 0;
							spacingRules[i] = 0;
							break;
						}
					}
				}
				else {
					// no spacing rules, default to the stride amount for spacing
					counter = stride;
				}

				// add the space for the results of the spacing counter meeting its quota
				out += " ";
			}

		}

		return out;
	}
}
