package com.zenverio.goms.kmg.model.json;

/**
 * The blank row between the node rows and the picture row of the node editor.
 */
public class PlaceholderModel {
}
