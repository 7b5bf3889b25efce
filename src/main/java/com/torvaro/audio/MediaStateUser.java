/*
 * Declares an empty class with no fields or methods.
 */
package com.torvaro.audio;

public class MediaStateUser {
}
