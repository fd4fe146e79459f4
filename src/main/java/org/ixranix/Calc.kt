/*
 * Computes the value of an Expr tree recursively: eval evaluates child nodes first, then hands the
 * resulting doubles to binary or unary, which map each operator to kotlin.math arithmetic.
 */
package org.ixranix

import kotlin.math.*
import org.ixranix.Operation.Binary.*
import org.ixranix.Operation.Unary.*

/** Evaluates an [Expr] tree to a number. */
class Calc {
    fun eval(expr: Expr): Double = when (expr) {
        is Expr.Number -> expr.value
        is Expr.Variable -> when (expr.name) {
            "PI" -> PI
            "E" -> E
            else -> throw IllegalArgumentException("Unknown variable: ${expr.name}")
        }
        is Expr.BinaryOp -> binary(expr.op, eval(expr.left), eval(expr.right))
        is Expr.UnaryOp -> unary(expr.op, eval(expr.operand))
    }

    private fun binary(op: Operation.Binary, a: Double, b: Double) = when (op) {
        ADD -> a + b
        SUBTRACT -> a - b
        MULTIPLY -> a * b
        // Only an exact zero divisor throws, so 1/0 is an error rather than infinity.
        DIVIDE -> if (b == 0.0) throw ArithmeticException("Division by zero") else a / b
        POWER -> a.pow(b)
        // No zero check here: a Double remainder by 0.0 yields NaN.
        MODULO -> a % b
    }

    private fun unary(op: Operation.Unary, x: Double) = when (op) {
        NEGATE -> -x
        PLUS -> x
        SIN -> sin(x)
        COS -> cos(x)
        TAN -> tan(x)
        SQRT -> if (x < 0) throw ArithmeticException("Square root of negative number") else sqrt(x)
        // ln(0) throws, while LOG10 has no guard, so log10(0) returns negative infinity.
        LN -> if (x <= 0) throw ArithmeticException("Natural log of non-positive number") else ln(x)
        LOG10 -> log10(x)
        ABS -> abs(x)
    }
}
