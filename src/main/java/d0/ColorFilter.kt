package d0

/**
 * A filter that a drawable's colours go through.
 */
class ColorFilter
