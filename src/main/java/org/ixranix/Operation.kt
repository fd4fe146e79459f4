package org.ixranix

/** The operations that an [Expr] node applies: binary operators and unary signs and functions. */
object Operation {
    enum class Binary { ADD, SUBTRACT, MULTIPLY, DIVIDE, POWER, MODULO }

    /**
     * The parser reads every entry after PLUS as a function name, so NEGATE and PLUS must stay
     * first.
     */
    enum class Unary { NEGATE, PLUS, SIN, COS, TAN, SQRT, LN, LOG10, ABS }
}
