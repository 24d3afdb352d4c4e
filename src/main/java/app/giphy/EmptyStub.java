/*
 * Declares a package-private class with no fields, constructors of its own, methods or behavior.
 */
package app.giphy;

class EmptyStub {



}
