// Stand-in for GsonFactory 5.2 (com.github.getActivity:GsonFactory, not served): a shared Gson that
// tolerates values of the wrong JSON type as GsonFactory does. A number or boolean read into a
// String becomes its text, a numeric string read into a number is parsed, 1/0 and "true"/"1" read
// into a boolean are accepted, and anything else that does not fit (an object where a list is
// expected, text that is no number, ...) is skipped so the field keeps its default.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

public final class GsonFactory {
    private static volatile Gson sGson;

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = newGson();
                }
            }
        }
        return sGson;
    }

    private static Gson newGson() {
        GsonBuilder builder = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringAdapter())
                .registerTypeAdapter(boolean.class, new BooleanAdapter())
                .registerTypeAdapter(Boolean.class, new BooleanAdapter());
        registerNumber(builder, int.class, Integer.class, NumberAdapter.INT);
        registerNumber(builder, long.class, Long.class, NumberAdapter.LONG);
        registerNumber(builder, float.class, Float.class, NumberAdapter.FLOAT);
        registerNumber(builder, double.class, Double.class, NumberAdapter.DOUBLE);
        builder.registerTypeAdapter(BigDecimal.class, new NumberAdapter(NumberAdapter.BIG_DECIMAL));
        builder.registerTypeAdapterFactory(new SkipMismatchFactory());
        return builder.create();
    }

    private static void registerNumber(GsonBuilder builder, Class<?> primitive, Class<?> boxed, int kind) {
        NumberAdapter adapter = new NumberAdapter(kind);
        builder.registerTypeAdapter(primitive, adapter).registerTypeAdapter(boxed, adapter);
    }

    private static final class StringAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case STRING:
                case NUMBER:
                    return in.nextString();
                case BOOLEAN:
                    return String.valueOf(in.nextBoolean());
                case NULL:
                    in.nextNull();
                    return null;
                default:
                    in.skipValue();
                    return null;
            }
        }
    }

    private static final class BooleanAdapter extends TypeAdapter<Boolean> {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NUMBER:
                    return in.nextDouble() != 0;
                case STRING:
                    String text = in.nextString();
                    return "true".equalsIgnoreCase(text) || "1".equals(text);
                case NULL:
                    in.nextNull();
                    return null;
                default:
                    in.skipValue();
                    return null;
            }
        }
    }

    private static final class NumberAdapter extends TypeAdapter<Number> {
        static final int INT = 0, LONG = 1, FLOAT = 2, DOUBLE = 3, BIG_DECIMAL = 4;

        private final int kind;

        NumberAdapter(int kind) {
            this.kind = kind;
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
                in.skipValue();
                return null;
            }
            String text = in.nextString().trim();
            BigDecimal number;
            try {
                number = new BigDecimal(text);
            } catch (NumberFormatException e) {
                return null;
            }
            switch (kind) {
                case INT:
                    return number.intValue();
                case LONG:
                    return number.longValue();
                case FLOAT:
                    return number.floatValue();
                case DOUBLE:
                    return number.doubleValue();
                default:
                    return number;
            }
        }
    }

    /** Skips a value whose JSON type does not fit a list, map or plain object field. */
    private static final class SkipMismatchFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            final JsonToken expected;
            if (Collection.class.isAssignableFrom(raw) || raw.isArray()) {
                expected = JsonToken.BEGIN_ARRAY;
            } else if (Map.class.isAssignableFrom(raw) || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                expected = JsonToken.BEGIN_OBJECT;
            } else {
                return null;
            }
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    if (token != expected) {
                        in.skipValue();
                        return null;
                    }
                    return delegate.read(in);
                }
            };
        }
    }
}
