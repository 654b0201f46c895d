package com.aa100.teachers.model;

/**
 * One leave message (留言); element type of ListMessageLeaveBean, whose fields nothing reads.
 */
public class MessageLeave {
}
