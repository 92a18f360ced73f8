package app.net.gson;

import android.util.Log;

import app.analytics.util.ByteCodec;
import app.analytics.util.WeatherLog;

import e.d.c.t;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import k.b0;
import k.d0;
import k.v;

import o.s;

/**
 * Converts request Strings into text/plain UTF-8 bodies and response bodies into objects through
 * an adapter chosen by the response type.
 */
public class GsonConverterFactory extends o.f_2.a {
        public static final v MEDIA_TYPE;
        /**
         * Shared by every instance; gates the HttpRequest warnings below, but not the WeatherLog
         * call.
         */
        public static boolean LOGGING;

        static {
                v.d("text/plain; charset=utf-8");
                MEDIA_TYPE = v.d("text/plain; charset=utf-8");
                LOGGING = true;
        }

        public static v getMediaType() {
                return MEDIA_TYPE;
        }

        /** Create an instance using a default Gson instance for conversion. */
        public static GsonConverterFactory createDefault() {
                return createWithGson(new e.d.c.e_2());
        }

        /** Create an instance using {@code gson} for conversion. */
        public static GsonConverterFactory createWithGson(e.d.c.e_2 gson) {
                return new GsonConverterFactory(gson);
        }

        public final e.d.c.e_2 gson;

        public GsonConverterFactory(e.d.c.e_2 gson) {
                // Fails fast here so the adapter lookup in d never runs on a null field.
                if (gson == null) throw new NullPointerException("gson == null");
                this.gson = gson;
        }

        @Override
        public o.f_2<?, b0> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, s retrofit) {
                Log.e("retrofit", "requestBodyConverter : " + type);

                // Returned for every declared type, so only String values can be passed in;
                // anything else fails the String cast when called.
                o.f_2<String, b0> convert = new o.f_2<String, b0>() {
                        @Override
                        public b0 a(String value) {
                                return b0.c(getMediaType(), value);
                        }
                };

                return convert;
        }

        @Override
        public o.f_2<?, String> e(Type type, Annotation[] annotations, s retrofit) {
                super.e(type, annotations, retrofit);
                // Always null; the result of the super call is discarded.
                return null;
        }

        @Override
        public o.f_2<d0, ?> d(Type type, Annotation[] annotations, s retrofit) {
                // The adapter is looked up once per type and reused for every body this converter
                // handles.
                t<?> adapter = gson.k(e.d.c.x.a.b(type));
                Log.e("retrofit", "responseBodyConverter");
                return new ResponseBodyConverter<>(adapter);
        }

        public static class ResponseBodyConverter<T> implements o.f_2<d0, T> {
                public t<T> adapter;
                public ResponseBodyConverter(t<T> adapter) {
                        this.adapter = adapter;
                }
                @Override
                public T a(d0 value) throws e.d.c.y.d_2, MalformedURLException, UnknownHostException {
                        if(value != null) {
                                try {
                                        value.p();

                                        try {

                                                InputStream stream = value.b();

                                                if(LOGGING) {
                                                        Log.w("HttpRequest", "responseBody's inputStream : " + stream + " gzip:" + (stream instanceof GZIPInputStream));
                                                }

                                                // Buffers the whole body in memory, up to 1024 bytes
                                                // per read; an empty body gives an empty array.
                                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                byte[] buffers = new byte[1024];
                                                int len = 0;
                                                while((len = stream.read(buffers)) != -1){
                                                        bos.write(buffers, 0 , len);
                                                }

                                                // Runs whether or not the stream is a
                                                // GZIPInputStream; that check only feeds the log
                                                // above.
                                                byte[] datas = ByteCodec.deGzip(bos.toByteArray());
                                                String content = new String(datas, "utf-8");

                                                if(LOGGING) {
                                                        Log.w("HttpRequest", "responseBody's content : " + content);
                                                }

                                                // Logs the full body even when LOGGING is false.
                                                WeatherLog.logError("retrofit", "decode : " + content);

                                                T result = adapter.b(content);
                                                return result;

                                        } catch (Exception e) {
                                                if(LOGGING) {
                                                        Log.w("HttpRequest", "parse resp failed: " + e.getMessage());
                                                }
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }

                        // Fall back to parsing the body as a plain string
                        return  adapter.b(value.C());
                }
        }
}
