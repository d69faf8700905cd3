/*
 * Wraps every Gson adapter so that a value which fails to decode becomes null instead of failing
 * the whole document, while writing passes straight through.
 */
package com.belvofen.webtv.client.api

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class SafeTypeAdapterFactory: TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>?): TypeAdapter<T?> {
        // getDelegateAdapter returns the next adapter after this factory, so the wrapper does not
        // find itself and recurse.
        val delegateAdapter = gson.getDelegateAdapter(this, type)

        return object: TypeAdapter<T?>() {
            override fun write(out: JsonWriter?, value: T?) {
                delegateAdapter.write(out, value)
            }

            override fun read(`in`: JsonReader?): T? {
                val result = runCatching {
                    delegateAdapter.read(`in`)
                }

                // Skip the value that failed to parse so the rest of the document can still be read
                if (result.exceptionOrNull() != null)
                    `in`?.skipValue()

                return result.getOrNull()
            }

        }
    }

}
