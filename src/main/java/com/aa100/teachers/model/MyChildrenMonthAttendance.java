package com.aa100.teachers.model;

/**
 * An empty type with no fields or methods of its own.
 */
public class MyChildrenMonthAttendance {

}
