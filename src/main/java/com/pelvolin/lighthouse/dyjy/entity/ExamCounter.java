/*
 * Holds one mutable integer count in a public field, with no behaviour of its own.
 */
package com.pelvolin.lighthouse.dyjy.entity;

public class ExamCounter {
    public int count;
}
