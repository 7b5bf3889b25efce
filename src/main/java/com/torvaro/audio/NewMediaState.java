/*
 * An empty base type; MediaInfo extends it and adds every field.
 */
package com.torvaro.audio;

public class NewMediaState {

}
