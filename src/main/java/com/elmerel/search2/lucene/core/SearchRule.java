/*
 * Holds one immutable search rule (a field name, a match type of phrase, all or any, a
 * non-negative boost and a non-negative slop) and parses rules from text. parseSearchRules splits
 * a string on semicolons and passes each piece to parseSearchRule, which splits it on commas and
 * builds the rule through the constructor, where the private setters reject invalid values.
 */
package com.elmerel.search2.lucene.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class SearchRule
{

    protected static final String TYPE_PHRASE = "phrase";
    protected static final String TYPE_ALL = "all";
    protected static final String TYPE_ANY = "any";

    private float _boost;
    private int _slop;
    private String _field;
    private String _type;

    /**
     * The setters throw IllegalArgumentException on an unrecognized type or on a negative boost or
     * slop, while the field is stored unchecked, even when null.
     */
    public SearchRule(String field, String type, float boost, int slop)
    {
        setField(field);
        setType(type);
        setBoost(boost);
        setSlop(slop);
    }

    public float getBoost()
    {
        return _boost;
    }

    private void setBoost(float boost)
    {
        if (boost < 0.0f)
            throw new IllegalArgumentException("Boost must be non-negative. Found " + boost);

        _boost = boost;
    }

    public String getField()
    {
        return _field;
    }

    private void setField(String field)
    {
        _field = field;
    }

    public int getSlop()
    {
        return _slop;
    }

    private void setSlop(int slop)
    {
        if (slop < 0)
            throw new IllegalArgumentException("Slop must be non-negative. Found " + slop);

        _slop = slop;
    }

    public boolean isPhraseType()
    {
        return TYPE_PHRASE.equals(getType());
    }

    public boolean isAllType()
    {
        return TYPE_ALL.equals(getType());
    }

    public boolean isAnyType()
    {
        return TYPE_ANY.equals(getType());
    }

    public String getType()
    {
        return _type;
    }

    private void setType(String type)
    {
        // Putting the constant first makes a null type fail here with "Unrecognized type null"
        // rather than a NullPointerException.
        if (!TYPE_PHRASE.equals(type) && !TYPE_ALL.equals(type) &&
                !TYPE_ANY.equals(type))
            throw new IllegalArgumentException("Unrecognized type " + type);

        _type = type;
    }

    public static SearchRule parseSearchRule(String rule)
    {
        StringTokenizer toker;
        String field;
        String type;
        float boost;
        int slop;

        // Only the whole rule is trimmed, so "title, phrase,2,1" yields type " phrase" and is
        // rejected. Adjacent commas collapse into one, and any tokens after the fourth are
        // ignored.
        toker = new StringTokenizer(rule.trim(), ",");

        try {
            field = toker.nextToken();
            type = toker.nextToken();
            // A non-numeric boost or slop throws NumberFormatException, which is an
            // IllegalArgumentException. Example: "title,phrase,2.0,3" gives field title, phrase
            // type, boost 2.0 and slop 3.
            boost = Float.parseFloat(toker.nextToken());
            slop = Integer.parseInt(toker.nextToken());
        } catch (NoSuchElementException nseX) {
            throw new IllegalArgumentException(
                    "Too few fields in \"" + rule + "\" to parse search rule.");
        }

        return new SearchRule(field, type, boost, slop);
    }

    public static List parseSearchRules(String rule)
    {
        StringTokenizer toker;
        List list = new ArrayList();

        // Empty pieces are skipped, so "" or ";;" yields an empty list. parseSearchRule trims each
        // piece, so spaces around semicolons do no harm.
        toker = new StringTokenizer(rule.trim(), ";");

        while (toker.hasMoreTokens())
            list.add(parseSearchRule(toker.nextToken()));

        return Collections.unmodifiableList(list);
    }

}
