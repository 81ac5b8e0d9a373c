/*
 * Plain holder pairing a course name with its id string.
 */
package com.calvetec.hohempro.entity.v2;

public class CourseInfo {
    public String name;
    public String id;
}
