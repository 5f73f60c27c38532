// Stand-in for the chat SDK's result callback (no registry serves it).
package io.smooch.core;

public interface SmoochCallback<T> {
    void run(Response<T> response);

    class Response<T> {
        private final T data;
        private final String error; // null on success

        public Response(T data, String error) {
            this.data = data;
            this.error = error;
        }

        public T getData() { return data; }

        public String getError() { return error; }
    }
}
