package org.ixranix

/**
 * Represents different types of expressions that can be parsed and evaluated
 */
sealed class Expr {
    /**
     * Represents a numeric literal
     */
    data class Number(val value: Double) : Expr()
    
    /**
     * Represents a binary operation
     */
    data class BinaryOp(val left: Expr, val op: Operation.Binary, val right: Expr) : Expr()
    
    /**
     * Represents a unary operation
     */
    data class UnaryOp(val op: Operation.Unary, val operand: Expr) : Expr()
    
    /**
     * Represents a variable (constant like PI, E)
     */
    data class Variable(val name: String) : Expr()
}
