/*
 * Empty class in app.util beside Helper; Main imports only Helper from there.
 */
package app.util;

public class Unused {
}
