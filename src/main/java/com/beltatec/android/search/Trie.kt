/*
 * Stores values under string keys in a tree of per-character nodes. put creates one child per
 * character and sets the value on the last node. search lowercases the query, finds the node for
 * it, and gathers that node's value and its descendants' values through collect. get walks down
 * until it reaches a node that holds a value, and clear swaps root for an empty node.
 */
package com.beltatec.android.search

import java.util.Locale

/*
 * Prefix trie mapping strings to values
 */
class Trie<T> {
    private inner class Node {
        var value: T? = null
        val children: MutableMap<Char, Node> = mutableMapOf()

        fun getChild(c: Char): Node? {
            return children[c]
        }

        fun putChild(c: Char, node: Node) {
            children[c] = node
        }
    }

    private var root = Node()

    operator fun get(string: String): T? {
        val node = findNode(root, string)
        return node?.value
    }

    /**
     * Lowercases the query, then returns the value stored at its node followed by the values below it.
     *
     * @param string string to search for
     * @return list of matched node values
     */
    fun search(string: String): List<T?> {
        val lowercaseString = string.lowercase(Locale.getDefault())
        val prefixNode = findPrefixNode(root, lowercaseString)
        val results: MutableList<T?> = ArrayList()
        if (prefixNode != null && prefixNode.value != null) results.add(prefixNode.value)
        collect(prefixNode, results)
        return results
    }

    fun put(string: String, value: T) {
        insert(root, string, value)
    }

    fun clear() {
        root = Node()
    }

    /**
     * Needs a non-empty string, since s[0] is read before any length check; the first value put
     * for a key stays, and later puts for that key are dropped.
     */
    private fun insert(node: Node, s: String, value: T?) {
        val firstChar = s[0]
        var lastChild = node.getChild(firstChar)
        if (lastChild == null) {
            lastChild = Node()
            node.putChild(firstChar, lastChild)
        }
        if (s.length == 1) {
            lastChild.value = if (lastChild.value != null) lastChild.value else value
            return
        }
        insert(lastChild, s.substring(1), value)
    }

    private fun findNode(node: Node?, s: String): Node? {
        if (node == null || node.value != null || s.isEmpty()) return node
        return findNode(node.getChild(s[0]), s.substring(1))
    }

    private fun findPrefixNode(node: Node?, s: String): Node? {
        // Unlike findNode, only a missing child or an exhausted string ends the walk.
        if (node == null || s.isEmpty()) return node
        return findPrefixNode(node.getChild(s[0]), s.substring(1))
    }

    // stops descending once five or more results have been collected
    private fun collect(node: Node?, results: MutableList<T?>) {
        // The limit is checked only when a call starts, so a loop already running still adds its
        // remaining siblings: six valued leaf children under the prefix node yield six results.
        if (results.size >= 5) return
        if (node != null) {
            for (n in node.children.values) {
                if (n.value != null) results.add(n.value)
                collect(n, results)
            }
        }
    }
}
