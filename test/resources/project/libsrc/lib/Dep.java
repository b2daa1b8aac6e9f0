/*
 * Empty class that Library.call constructs and turns into text.
 */
package lib;

public class Dep {
}
