/*
 * Holds a field name with its boost and slop, each checked only here in the constructor; later
 * writes to the public fields skip these checks.
 */
package com.elmerel.search2.lucene.core.parser;

public class SearchableField {
  public SearchableField(String name) {
    // Sends the defaults 1.0 and 1 through the same checks.
    this(name, DEFAULT_BOOST, DEFAULT_SLOP);
  }

  public SearchableField(String name, float boost, int slop) {
    if (name == null) {
      throw new IllegalArgumentException("field name must be non-null");
    }
    this.name = name;

    // The negated comparison also rejects NaN, since NaN > 0 is false, along with zero and
    // negative boosts.
    if (!(boost > 0.0f)) {
      throw new IllegalArgumentException("field boost must be greater than 0");
    }
    this.boost = boost;

    if (slop < 0) {
      throw new IllegalArgumentException("field slop must be greater than or equal to 0");
    }
    this.slop = slop;
  }

  /**
   * Field name (required, non-null).
   */
  public String name;

  /**
   * Field boost (optional, defaults to {@link #DEFAULT_BOOST}).
   */
  public float boost;

  /**
   * Field slop (optional, defaults to {@link #DEFAULT_SLOP}).
   */
  public int slop;

  public static final float DEFAULT_BOOST = 1.0f;
  public static final int DEFAULT_SLOP = 1;
}
