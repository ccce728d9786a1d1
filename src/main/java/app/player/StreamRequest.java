/*
 * Value type for a stream to open: its URL plus a header map, compared, hashed and printed by
 * both.
 */
package app.player;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class StreamRequest {
   public final String url;
   public final Map headers;

   public StreamRequest(String url, Map headers) {
      Intrinsics.checkNotNullParameter(url, "url");
      this.url = url;
      // headers is not checked for null here, but hashCode calls headers.hashCode(), so it must be
      // non-null there.
      this.headers = headers;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StreamRequest)) {
         return false;
      } else {
         StreamRequest request = (StreamRequest)other;
         if (!Intrinsics.areEqual(this.url, request.url)) {
            return false;
         } else {
            // Map equality compares entries, so two requests with the same URL and the same header
            // pairs are equal whatever map classes hold them.
            return Intrinsics.areEqual(this.headers, request.headers);
         }
      }
   }

   @Override
   public final int hashCode() {
      return this.headers.hashCode() + this.url.hashCode() * 31;
   }

   @Override
   public final String toString() {
      return "StreamRequest(url=" + this.url + ", headers=" + this.headers + ")";
   }
}
