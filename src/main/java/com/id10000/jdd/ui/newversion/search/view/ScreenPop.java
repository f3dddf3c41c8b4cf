/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.id10000.jdd.ui.newversion.search.view;

public class ScreenPop {
}
