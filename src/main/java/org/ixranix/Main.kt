package org.ixranix

/** Interactive calculator: reads expressions from standard input and prints their values. */
fun main() {
    val parser = Parser()
    val calc = Calc()
    println("Calculator: type an expression, or exit to quit")
    while (true) {
        print("> ")
        // Null means input has ended, which stops the loop just like exit.
        val line = readlnOrNull() ?: break
        if (line.trim() == "exit") break
        try {
            println(calc.eval(parser.parse(line)))
        } catch (e: Exception) {
            println("Error: ${e.message}")
        }
    }
}
