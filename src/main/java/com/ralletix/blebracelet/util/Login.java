/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ralletix.blebracelet.util;

public class Login {
}
