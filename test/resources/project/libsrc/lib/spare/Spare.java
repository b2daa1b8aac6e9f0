/*
 * Empty class in subpackage lib.spare, apart from Dep and Library in lib.
 */
package lib.spare;

public class Spare {
}
