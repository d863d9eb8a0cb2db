/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package pl.solsario.listener;

public class SolsarioAdListener{
}
