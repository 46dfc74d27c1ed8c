/*
 * Conditional string function: the predicate tests the input, then exactly one of the two wrapped
 * functions is applied to that same input and its result is returned.
 */
package com.elmerel.search2.lucene.core.analysis;

public class TernaryStringFunction implements UnaryStringFunction
{

    public TernaryStringFunction(UnaryStringPredicate condition,
            UnaryStringFunction whenTrue, UnaryStringFunction whenFalse)
    {
        _condition = condition;
        _whenTrue = whenTrue;
        _whenFalse = whenFalse;
    }

    public String evaluate(String text)
    {
        return (_condition.test(text))?_whenTrue.evaluate(text):_whenFalse.evaluate(text);
    }

    private UnaryStringPredicate _condition;
    private UnaryStringFunction _whenTrue;
    private UnaryStringFunction _whenFalse;

}
