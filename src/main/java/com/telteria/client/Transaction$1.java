/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.telteria.client;

class Transaction$1 {
}
