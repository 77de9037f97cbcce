/*
 * One pickable entry whose natural order groups items by pinyin initial for an index list:
 * getFirstChar yields the letter, and compareTo sorts by it before comparing whole pinyin.
 */
package com.zaltaren.mobile.bean;

/**
 * 选择列表的一项（物业、城市或小区）：名称、拼音、id，按拼音首字母排序
 */
public class Contact implements Comparable<Contact> {
    private String id;
    private String name;
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * 拼音的首字母（大写），不是字母时为 '#'
     */
    public char getFirstChar() {
        // Null or empty pinyin, or an initial outside A–Z after uppercasing (a digit, a symbol, or
        // 'é'), falls through to '#'.
        if (pinyin != null && pinyin.length() > 0) {
            char c = Character.toUpperCase(pinyin.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return c;
            }
        }
        return '#';
    }

    //首字母相同的相邻，'#' 排在最后
    @Override
    public int compareTo(Contact another) {
        char c = getFirstChar();
        char other = another.getFirstChar();
        if (c == other) {
            // With the same initial, whole pinyin is compared case-sensitively, so "Beijing"
            // precedes "baoding"; String.valueOf turns a null pinyin into "null".
            return String.valueOf(pinyin).compareTo(String.valueOf(another.pinyin));
        }
        if (c == '#' || other == '#') {
            return c == '#' ? 1 : -1;
        }
        // Example: 'A' - 'B' = -1 puts Anhui before beijing. another must not be null.
        return c - other;
    }
}
