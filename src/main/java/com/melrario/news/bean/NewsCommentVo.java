package com.melrario.news.bean;

/**
 * A news comment.
 */
public class NewsCommentVo {
}
