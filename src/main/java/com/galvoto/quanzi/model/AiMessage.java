/*
 * Models one chat bubble. Static factories build a user question, an AI answer, a pending
 * placeholder or a failed reply, and the accessors read the attached AiAnswer, returning neutral
 * values when it is absent.
 */
package com.galvoto.quanzi.model;

import java.util.Collections;
import java.util.List;

/**
 * 问答对话流的一条消息。
 *
 * <p>用户提问与 AI 回答都落进同一条会话列表，{@code role} 区分渲染样式，
 * {@code pending} 标记该条 AI 消息尚在请求中（渲染成打字指示器占位）。
 */
public class AiMessage {
    public static final int ROLE_USER = 0;
    public static final int ROLE_AI = 1;

    public final int role;
    /** 用户问题原文 / AI 回答正文 */
    public String text = "";
    /** AI 回答载荷；打字中为 null，失败兜底为 null */
    public AiAnswer data;
    /** true = AI 还在请求中（打字指示器） */
    public boolean pending;
    /** 消息创建时间（毫秒） */
    public long at = System.currentTimeMillis();
    /** 请求失败时的错误文案（非空 → 气泡降级为错误气泡） */
    public String error = "";

    private AiMessage(int role) {
        this.role = role;
    }

    public static AiMessage user(String q) {
        AiMessage m = new AiMessage(ROLE_USER);
        // Null question text becomes an empty string.
        m.text = q == null ? "" : q;
        return m;
    }

    public static AiMessage ai(AiAnswer a) {
        AiMessage m = new AiMessage(ROLE_AI);
        // A null answer still yields an AI message, with empty text and no data, not pending and
        // without an error.
        if (a != null) {
            m.data = a;
            m.text = a.answer;
        }
        return m;
    }

    public static AiMessage thinking() {
        AiMessage m = new AiMessage(ROLE_AI);
        m.pending = true;
        return m;
    }

    /** 请求失败的 AI 气泡（带 error，可点重试） */
    public static AiMessage failed(String err) {
        AiMessage m = new AiMessage(ROLE_AI);
        // Null or empty error text falls back to the default retry prompt.
        m.error = err == null || err.isEmpty() ? "回答失败，点这里重试" : err;
        return m;
    }

    public boolean isUser() {
        return role == ROLE_USER;
    }

    // —— 便捷访问器，避免调用侧到处判 data==null ——

    public List<AiAnswer.Source> sources() {
        // With no data this returns an immutable empty list; otherwise it returns the answer's own
        // list.
        return data == null ? Collections.emptyList() : data.sources;
    }

    public boolean degraded() {
        return data != null && data.degraded;
    }

    public boolean aiGenerated() {
        return data != null && data.aiGenerated;
    }

    public String disclaimer() {
        // Unlike the other accessors, this returns null rather than an empty value when there is
        // no data.
        return data == null ? null : data.disclaimer;
    }
}
