/*
 * Plugs into Retrofit as a converter factory. Outgoing bodies are strings wrapped with a
 * text/plain UTF-8 media type. Incoming bodies are parsed through a Gson TypeAdapter looked up for
 * the declared response type. The response converter reads the whole body into bytes, passes them
 * through ByteCodec.deGzip, decodes UTF-8 and parses the text; if any of that throws, it parses
 * the raw bytes as a UTF-8 string instead. The static LOGGING flag, shared by every converter,
 * gates the Log.w diagnostics.
 */
package app.net.gson;

import android.util.Log;

import app.analytics.util.ByteCodec;
import app.analytics.util.WeatherLog;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
        /**
         * Set once in the static block and used as the content type of every request body built
         * here.
         */
        public static final MediaType MEDIA_TYPE;
        /**
         * Mutable and read on each convert call, so changing it also affects converters already
         * handed to Retrofit.
         */
        public static boolean LOGGING;

        static {
                MediaType.parse("text/plain; charset=utf-8");
                MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");
                LOGGING = true;
        }

        public static MediaType getMediaType() {
                return MEDIA_TYPE;
        }

        /** Create an instance using a default Gson instance for conversion. */
        public static GsonConverterFactory createDefault() {
                return createWithGson(new Gson());
        }

        /** Create an instance using {@code gson} for conversion. */
        public static GsonConverterFactory createWithGson(Gson gson) {
                return new GsonConverterFactory(gson);
        }

        public final Gson gson;

        public GsonConverterFactory(Gson gson) {
                // Fails fast here so the adapter lookup in responseBodyConverter never runs on a null field.
                if (gson == null) throw new NullPointerException("gson == null");
                this.gson = gson;
        }

        /**
         * The returned converter takes a String whatever the declared type is, so a body parameter
         * handled here is sent as that string's content under MEDIA_TYPE.
         */
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                Log.e("retrofit", "requestBodyConverter : " + type);

                Converter<String, RequestBody> convert = new Converter<String, RequestBody>() {
                        @Override
                        public RequestBody convert(String value) {
                                // OkHttp encodes the string with the media type's charset, UTF-8
                                // here.
                                return RequestBody.create(getMediaType(), value);
                        }
                };

                return convert;
        }

        @Override
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // The result of the default implementation is discarded.
                super.stringConverter(type, annotations, retrofit);
                // Returning null makes Retrofit look to later factories or its own toString
                // conversion for these parameters.
                return null;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // The adapter is looked up once, when Retrofit asks for the converter, and reused
                // for every response it converts.
                TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                Log.e("retrofit", "responseBodyConverter");
                return new ResponseBodyConverter<>(adapter);
        }

        public static class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
                public TypeAdapter<T> adapter;
                public ResponseBodyConverter(TypeAdapter<T> adapter) {
                        this.adapter = adapter;
                }
                @Override
                public T convert(ResponseBody value) throws IOException {
                        // The body can be read only once; the fallback below parses these bytes.
                        byte[] raw = null;
                        // With a null body, parsing goes straight to the fallback at the end.
                        if(value != null) {
                                try {
                                        value.contentLength();

                                        try {

                                                InputStream stream = value.byteStream();

                                                if(LOGGING) {
                                                        Log.w("HttpRequest", "responseBody's inputStream : " + stream + " gzip:" + (stream instanceof GZIPInputStream));
                                                }

                                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                // Copies in 1024-byte chunks until read returns -1
                                                // at end of stream.
                                                byte[] buffers = new byte[1024];
                                                int len = 0;
                                                while((len = stream.read(buffers)) != -1){
                                                        bos.write(buffers, 0 , len);
                                                }

                                                // Kept before decoding so the fallback still has the
                                                // body after the stream is used up.
                                                raw = bos.toByteArray();
                                                // The bytes go through ByteCodec.deGzip before they
                                                // are read as UTF-8 text.
                                                byte[] datas = ByteCodec.deGzip(raw);
                                                String content = new String(datas, "utf-8");

                                                if(LOGGING) {
                                                        Log.w("HttpRequest", "responseBody's content : " + content);
                                                }

                                                WeatherLog.logError("retrofit", "decode : " + content);

                                                // A parse failure here is caught below, and the same
                                                // bytes are parsed again undecoded.
                                                T result = adapter.fromJson(content);
                                                return result;

                                        } catch (Exception e) {
                                                // Any exception from reading, decoding or parsing is
                                                // logged and swallowed, so control falls through to
                                                // the fallback parse.
                                                if(LOGGING) {
                                                        Log.w("HttpRequest", "parse resp failed: " + e.getMessage());
                                                }
                                        }
                                } catch (Exception e) {
                                        // Covers failures outside the inner block, such as the
                                        // contentLength call; the fallback still runs afterwards.
                                        e.printStackTrace();
                                }
                        }

                        // Fall back to parsing the body as a plain string
                        return  adapter.fromJson(raw != null ? new String(raw, "utf-8") : value.string());
                }
        }
}
