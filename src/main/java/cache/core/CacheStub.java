/*
 * Declares an empty package-private class with no fields or methods.
 */
package cache.core;

class CacheStub {

}
