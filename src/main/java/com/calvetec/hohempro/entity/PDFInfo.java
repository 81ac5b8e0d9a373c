/*
 * Pairs a PDF name with its download URL string.
 */
package com.calvetec.hohempro.entity;

public class PDFInfo {
    public String name;
    public String downUrl;
}
