/*
 * Runs a console demo that parses each sample string with one shared Parser and evaluates the
 * resulting Expr with one shared Calc. It then compares each result with an expected value and
 * counts the passes. A second pass feeds inputs that should fail and labels each error by which
 * exception type is caught. A fixed feature list is printed last.
 */
package org.ixranix

/**
 * Demo that showcases the calculator functionality
 */
fun main() {
    println("🧮 Advanced Calculator Demo")
    println("===========================")
    println()
    
    val calc = Calc()
    val parser = Parser()
    
    // Test expressions with expected results
    val testExpressions = listOf(
        "2 + 3" to 5.0,
        "10 - 4" to 6.0,
        "3 * 4" to 12.0,
        "15 / 3" to 5.0,
        "2^8" to 256.0,
        "17 % 5" to 2.0,
        "2 + 3 * 4" to 14.0,
        "(2 + 3) * 4" to 20.0,
        "sqrt(16)" to 4.0,
        "abs(-42)" to 42.0,
        "sin(PI/2)" to 1.0,
        "cos(0)" to 1.0,
        "ln(E)" to 1.0,
        "log10(100)" to 2.0,
        "sqrt(16) + sin(PI/2)" to 5.0,
        "2 * PI * 5" to 31.41592653589793,
        "-5 + 10" to 5.0,
        "3^(1/2)" to kotlin.math.sqrt(3.0)
    )
    
    println("Testing basic functionality:")
    println("============================")
    
    var passedTests = 0
    val totalTests = testExpressions.size
    
    testExpressions.forEach { (expression, expected) ->
        try {
            val expr = parser.parse(expression)
            val result = calc.eval(expr)
            // Uses an absolute tolerance of 0.0001 rather than equality, since cases such as 2 *
            // PI * 5 or 3^(1/2) are floating-point results that may differ from the expected
            // constant in the last bits.
            val passed = kotlin.math.abs(result - expected) < 0.0001
            
            val status = if (passed) "✅ PASS" else "❌ FAIL"
            // A value that round-trips through Long unchanged prints as an integer, so 256.0
            // becomes 256. Anything else uses %.6g for six significant digits, so sqrt(3) prints
            // as 1.73205.
            val formattedResult = if (result == result.toLong().toDouble()) {
                result.toLong().toString()
            } else {
                "%.6g".format(result)
            }
            
            println("$status | $expression = $formattedResult")
            
            // The counter rises only on a pass, so an expression that throws also counts against
            // the total.
            if (passed) passedTests++ else {
                println("      Expected: $expected, Got: $result")
            }
        } catch (e: Exception) {
            // Catching here keeps one bad expression from stopping the loop over the rest.
            println("❌ FAIL | $expression -> Error: ${e.message}")
        }
    }
    
    println()
    println("Results: $passedTests/$totalTests tests passed")
    
    if (passedTests == totalTests) {
        println("🎉 All tests passed! The calculator is working perfectly.")
    } else {
        println("⚠️  Some tests failed. Check the implementation.")
    }
    
    println()
    println("Error handling demo:")
    println("===================")
    
    val errorTests = listOf(
        "5 / 0" to "Division by zero",
        "sqrt(-4)" to "Square root of negative number",
        "ln(-1)" to "Natural log of non-positive number",
        "unknown_var" to "Unknown variable",
        "2 + )" to "Parse error",
        "" to "Empty expression"
    )
    
    errorTests.forEach { (expression, expectedErrorType) ->
        try {
            val expr = parser.parse(expression)
            val result = calc.eval(expr)
            // Reaching this line means neither parse nor eval threw for an input listed as
            // invalid.
            println("❌ UNEXPECTED | $expression = $result (should have failed)")
        } catch (e: ParseException) {
            println("✅ EXPECTED  | $expression -> Parse Error: ${e.message}")
        } catch (e: ArithmeticException) {
            println("✅ EXPECTED  | $expression -> Math Error: ${e.message}")
        } catch (e: IllegalArgumentException) {
            println("✅ EXPECTED  | $expression -> Variable Error: ${e.message}")
        } catch (e: Exception) {
            println("✅ EXPECTED  | $expression -> Error: ${e.message}")
        }
    }
    
    println()
    println("📖 Calculator Features:")
    println("======================")
    println("✓ Basic arithmetic: +, -, *, /, ^, %")
    println("✓ Parentheses for grouping")
    println("✓ Unary operators: -, +")
    println("✓ Mathematical functions: sin, cos, tan, sqrt, ln, log10, abs")
    println("✓ Constants: PI, E")
    println("✓ Proper order of operations")
    println("✓ Error handling for invalid input")
    println("✓ Interactive CLI interface")
    println()
    println("🚀 To use the interactive calculator, run: mvn -q compile exec:java")
    println("   Then enter expressions like: sqrt(16) + sin(PI/2)")
}
