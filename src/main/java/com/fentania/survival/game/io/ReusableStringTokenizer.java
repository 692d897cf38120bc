package com.fentania.survival.game.io;

import java.util.StringTokenizer;

/**
 * StringTokenizer that can be set to a new string and keeps its delimiters. Runs of delimiters
 * count as one, so no token is ever empty.
 */
public class ReusableStringTokenizer {
    private final String delimiters;
    private StringTokenizer tokenizer;

    public ReusableStringTokenizer(String str, String delimiters) {
        this.delimiters = delimiters;
        set(str);
    }

    public void set(String str) {
        tokenizer = new StringTokenizer(str, delimiters);
    }

    public boolean hasMoreTokens() {
        return tokenizer.hasMoreTokens();
    }

    public String nextElement() {
        return tokenizer.nextToken();
    }
}
