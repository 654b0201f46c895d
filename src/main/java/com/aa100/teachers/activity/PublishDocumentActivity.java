package com.aa100.teachers.activity;

/**
 * 发布公文：选择公文类型，与SelectDocumentType相同
 */
public class PublishDocumentActivity extends SelectDocumentType {
}
