package com.syvetor.basis.model2;

/**
 * this class provides a public interface {@link #getWhat} but does not refer to any
 * concrete Handler. Another reference: {@link TypedMessage}
 *
 */
public class Message2<T> {

    protected int what;
    protected T data;

    public Message2() {
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    public Message2(int what) {
        this(what, null);
    }

    public Message2(int what, T data) {
        this.what = what;
        this.data = data;
    }
}
