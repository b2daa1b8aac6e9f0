/*
 * Empty class in app.model that Main reaches through a wildcard import.
 */
package app.model;

public class Item {
}
