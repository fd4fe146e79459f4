/*
 * Parses expression text by recursive descent, with one method per precedence level: sum, then
 * product, then unary, then power, then atom. The text and the cursor pos are mutable state shared
 * by all methods, and parse resets both. peek skips whitespace before every token.
 */
package org.ixranix

import org.ixranix.Operation.Binary.*
import org.ixranix.Operation.Unary.*

/** Thrown when text is not a valid expression. */
class ParseException(message: String) : Exception(message)

/** Turns expression text into an [Expr] tree by recursive descent. */
class Parser {
    private var text = ""
    private var pos = 0

    fun parse(text: String): Expr {
        if (text.isBlank()) throw ParseException("Empty expression")
        this.text = text
        pos = 0
        val expr = sum()
        // Anything left after the top-level sum is an error, such as the 3 in "2 3".
        if (peek() != null) fail("Unexpected '${text[pos]}'")
        return expr
    }

    private fun sum(): Expr {
        var left = product()
        // The loop builds left-associative trees: 10 - 4 - 3 becomes (10-4)-3 = 3.
        while (true) left = when {
            eat('+') -> Expr.BinaryOp(left, ADD, product())
            eat('-') -> Expr.BinaryOp(left, SUBTRACT, product())
            else -> return left
        }
    }

    private fun product(): Expr {
        var left = unary()
        while (true) left = when {
            eat('*') -> Expr.BinaryOp(left, MULTIPLY, unary())
            eat('/') -> Expr.BinaryOp(left, DIVIDE, unary())
            eat('%') -> Expr.BinaryOp(left, MODULO, unary())
            else -> return left
        }
    }

    private fun unary(): Expr = when {
        eat('-') -> Expr.UnaryOp(NEGATE, unary())
        eat('+') -> Expr.UnaryOp(PLUS, unary())
        else -> power()
    }

    private fun power(): Expr {
        val base = atom()
        // The exponent goes through unary, so ^ is right-associative and binds tighter than a
        // leading sign: 2^3^2 = 2^9 = 512, and -2^2 = -(2^2) = -4.
        return if (eat('^')) Expr.BinaryOp(base, POWER, unary()) else base
    }

    private fun atom(): Expr {
        val c = peek() ?: fail("Unexpected end")
        return when {
            eat('(') -> sum().also { expect(')') }
            c.isDigit() || c == '.' -> scan { it.isDigit() || it == '.' }.let {
                Expr.Number(it.toDoubleOrNull() ?: fail("Bad number '$it'"))
            }
            c.isLetter() || c == '_' -> {
                val name = scan { it.isLetterOrDigit() || it == '_' }
                if (!eat('(')) return Expr.Variable(name)
                // Only entries declared after PLUS (SIN through ABS) are callable, matched by
                // lowercase name, so "sqrt(" works but "negate(" fails.
                val op = Operation.Unary.entries.find { it > PLUS && it.name.lowercase() == name }
                Expr.UnaryOp(op ?: fail("Unknown function '$name'"), sum()).also { expect(')') }
            }
            else -> fail("Unexpected '$c'")
        }
    }

    private fun peek(): Char? {
        while (pos < text.length && text[pos].isWhitespace()) pos++
        return text.getOrNull(pos)
    }

    private fun eat(c: Char) = (peek() == c).also { if (it) pos++ }

    private fun expect(c: Char) {
        if (!eat(c)) fail("Expected '$c'")
    }

    private fun scan(accept: (Char) -> Boolean): String {
        val start = pos
        while (pos < text.length && accept(text[pos])) pos++
        return text.substring(start, pos)
    }

    // pos + 1 reports a 1-based column.
    private fun fail(what: String): Nothing = throw ParseException("$what at position ${pos + 1}")
}
