/*
 * Checks the parser and evaluator together through value. output runs a whole program by replacing
 * standard input and output, calling its main reflectively, and returning what it printed.
 */
package org.ixranix

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.*

/** Tests each job and the rules that they rest on. */
class CalculatorTest {
    private fun value(text: String) = Calc().eval(Parser().parse(text))

    private fun output(program: String, input: String = ""): String {
        val out = System.out
        val bytes = ByteArrayOutputStream()
        System.setIn(ByteArrayInputStream(input.toByteArray()))
        System.setOut(PrintStream(bytes))
        try {
            Class.forName("org.ixranix.$program").getMethod("main", Array<String>::class.java).invoke(null, arrayOf<String>())
        } finally {
            // Restores stdout even if main throws, so later tests still print normally.
            System.setOut(out)
        }
        return bytes.toString()
    }

    @Test
    fun parsesIntoTree() {
        val tree = Expr.BinaryOp(Expr.Number(2.5), Operation.Binary.ADD, Expr.UnaryOp(Operation.Unary.SQRT, Expr.Variable("PI")))
        // The whitespace around tokens and inside the parentheses is skipped, so it does not
        // change the tree.
        assertEquals(tree, Parser().parse(" 2.5+sqrt( PI )"))
    }

    @Test
    fun evaluatesExpression() {
        // tan(PI/4) = 1, times 2 gives 2; 7 % 2 = 1; the sum is 3. The tolerance covers the
        // rounding in tan.
        assertEquals(3.0, value("+tan(PI/4) * 2 + 7 % 2"), 1e-12)
    }

    @Test
    fun followsPrecedence() {
        assertEquals(512.0, value("2^3^2"))
        assertEquals(-4.0, value("-2^2"))
        assertEquals(3.0, value("10 - 4 - 3"))
        // 12 % 5 = 2, then * 3 = 6, then + 1 = 7, because % and * share a level and apply left to
        // right.
        assertEquals(7.0, value("1 + 12 % 5 * 3"))
    }

    @Test
    fun rejectsInvalidText() {
        assertEquals("Empty expression", assertFailsWith<ParseException> { Parser().parse(" ") }.message)
        // The inputs fail for these reasons, in order: a missing ')', leftover text, an unknown
        // function, a bad number, and an unexpected end.
        listOf("(2", "2 3", "foo(1)", "1.2.3", "2 *").forEach { assertFailsWith<ParseException>(it) { Parser().parse(it) } }
    }

    @Test
    fun rejectsLogOfZero() {
        assertFailsWith<ArithmeticException> { value("ln(0)") }
    }

    @Test
    fun demoPassesAndSortsErrors() {
        val printed = output("DemoKt")
        // Checks the summary line and that each listed input is reported under its expected error
        // category.
        assertTrue("Results: 18/18 tests passed" in printed, printed)
        listOf("5 / 0 -> Math", "sqrt(-4) -> Math", "ln(-1) -> Math", "unknown_var -> Variable", "2 + ) -> Parse", " -> Parse")
            .forEach { assertTrue("EXPECTED  | $it" in printed, it) }
    }

    @Test
    fun interactiveCalculatorAnswersEachLine() {
        val printed = output("MainKt", "sqrt(16) + sin(PI/2)\n\n5 / 0\nexit\n2\n")
        // drop(1) skips the banner. 4 + 1 prints 5.0, and the blank line reports an empty
        // expression. The final "" is the prompt printed before exit, so the 2 after it is never
        // evaluated.
        assertEquals(listOf("5.0", "Error: Empty expression", "Error: Division by zero", ""), printed.lines().drop(1).map { it.removePrefix("> ") })
    }
}
