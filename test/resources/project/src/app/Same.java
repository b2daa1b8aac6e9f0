/*
 * Empty class in package app, so Main uses it without an import.
 */
package app;

public class Same {
}
