/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.torlalin.academik.teacher.model;

public class NoticeRollnumberList {
}
