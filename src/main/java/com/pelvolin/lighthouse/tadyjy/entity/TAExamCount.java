/*
 * Holds a single row count in the public count field.
 */
package com.pelvolin.lighthouse.tadyjy.entity;

public class TAExamCount {

    public int   count;

}
