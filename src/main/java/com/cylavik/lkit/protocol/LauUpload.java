/*
 * Defines seven immutable protocol-buffer-lite message types for upload requests and responses,
 * each paired with a mutable Builder and a read-only OrBuilder interface. Bytes enter through each
 * type's static PARSER. Its parsePartialFrom runs a private constructor that loops over wire tags,
 * fills fields and presence bits, and keeps unrecognized tags as raw bytes. Builders collect
 * values and produce messages through buildPartial, and writeTo with getSerializedSize turns
 * messages back into bytes. StructLauUploadWrap embeds StructLauThirdUploadWrap at field 4, and
 * both request types embed a head message at field 1. In each type the static default instance is
 * created before its PARSER, and the static initializer relies on that order.
 */
package com.cylavik.lkit.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.dorvinia.cylavik.protocol.LZModelsPtlbuf.head;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Outer holder with a private constructor, so it is never instantiated; every message, builder and
 * interface lives inside it as a static member.
 */
public final class LauUpload {
    private LauUpload() {
    }

    /**
     * Leaves the registry untouched, because none of the messages here extend an extendable base
     * type; passing any registry, including an empty one, changes nothing.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Immutable message of seven optional fields: int32 size, width, height and flag at numbers 1,
     * 2, 3 and 6, UTF-8 strings format and url at 4 and 5, and int64 supportPlatforms at 7.
     * Instances come only from the stream parser, from Builder.buildPartial, or from the shared
     * default instance.
     */
    public static final class StructLauPhotoReqUpload extends GeneratedMessageLite implements StructLauPhotoReqUploadOrBuilder {
        /**
         * Shared empty message, created with the no-init constructor. Its fields get their
         * defaults from initFields in the static block below, which runs after this initializer.
         * Builder.mergeFrom compares against it by identity so that merging it is a no-op.
         */
        private static final StructLauPhotoReqUpload defaultInstance = new StructLauPhotoReqUpload(true);
        /**
         * Field numbers as they appear on the wire. Each tag value in the parsing switch is the
         * number shifted left by three and combined with the wire type; field 1 as a varint gives
         * 1*8+0 = 8, and field 5 as length-delimited bytes gives 5*8+2 = 42.
         */
        public static final int SIZE_FIELD_NUMBER = 1;
        public static final int WIDTH_FIELD_NUMBER = 2;
        public static final int HEIGHT_FIELD_NUMBER = 3;
        public static final int FORMAT_FIELD_NUMBER = 4;
        public static final int URL_FIELD_NUMBER = 5;
        public static final int FLAG_FIELD_NUMBER = 6;
        public static final int SUPPORTPLATFORMS_FIELD_NUMBER = 7;
        /**
         * Presence bits, one per field in declaration order: 1 size, 2 width, 4 height, 8 format,
         * 16 url, 32 flag, 64 supportPlatforms. A field whose bit is set is written even when its
         * value equals the default, so 0 and absent are distinct on the wire.
         */
        private int bitField0_;
        private int size_;
        private int width_;
        private int height_;
        /**
         * Holds either a String or the ByteString read from the wire. The getters convert lazily
         * in either direction and cache the form they produce, so the stored type depends on which
         * accessor ran last.
         */
        private Object format_;
        private Object url_;
        private int flag_;
        private long supportPlatforms_;
        /**
         * Raw bytes of every tag the parser did not recognize, kept so that writeTo re-emits them
         * after the known fields and mergeFrom can append them to a builder.
         */
        private final ByteString unknownFields;
        /**
         * Set to -1 until getSerializedSize first runs, then holds the cached byte count. Fields
         * are assigned only during construction or inside buildPartial before the message is
         * returned, so the cached value matches what writeTo produces.
         */
        private int memoizedSerializedSize;
        /**
         * Cache for isInitialized: -1 means not yet computed and 1 means initialized; nothing here
         * stores 0.
         */
        private byte memoizedIsInitialized;
        /**
         * Assigned in the static block. Every static parseFrom and parseDelimitedFrom overload,
         * getParserForType and Builder.mergeFrom(CodedInputStream) go through this one parser
         * object.
         */
        public static Parser<StructLauPhotoReqUpload> PARSER;
        private static final long serialVersionUID = 0L;

        /**
         * Parses one message from the stream. Fields start at their defaults via initFields, then
         * each tag read selects a field, sets its presence bit and stores the decoded value. If a
         * scalar tag appears twice, the second value overwrites the first, so the last occurrence
         * wins.
         */
        private StructLauPhotoReqUpload(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.initFields();
            // Buffer that parseUnknownField copies unrecognized tags into. It becomes
            // unknownFields when the loop stops, whether parsing succeeded or threw.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while(!done) {
                    // readTag returns 0 once the input is exhausted, which ends the loop through
                    // case 0 below.
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        // Tags 8, 16, 24, 48 and 56 are varints (wire type 0) for fields 1, 2, 3,
                        // 6 and 7; tags 34 and 42 are length-delimited (wire type 2) for fields 4
                        // and 5, that is 4*8+2 and 5*8+2.
                        case 8:
                            this.bitField0_ |= 1;
                            this.size_ = input.readInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.width_ = input.readInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.height_ = input.readInt32();
                            break;
                        case 34:
                            // String fields keep the raw ByteString without checking UTF-8 here;
                            // decoding waits until getFormat or getUrl is called, so parsing never
                            // fails on malformed text.
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 8;
                            this.format_ = bs;
                            break;
                        case 42:
                            bs = input.readBytes();
                            this.bitField0_ |= 16;
                            this.url_ = bs;
                            break;
                        case 48:
                            this.bitField0_ |= 32;
                            this.flag_ = input.readInt32();
                            break;
                        case 56:
                            this.bitField0_ |= 64;
                            // readInt64 accepts the full signed 64-bit range; a negative value
                            // arrives as a ten-byte varint.
                            this.supportPlatforms_ = input.readInt64();
                            break;
                        default:
                            // Any other tag is copied into the unknown-field buffer.
                            // parseUnknownField returns false on an end-group tag, which also
                            // stops the loop, leaving the remainder of the input unread.
                            if(!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled message to the exception, so
                // Builder.mergeFrom(CodedInputStream) can still merge the fields read before the
                // error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are rewrapped as InvalidProtocolBufferException with the same
                // message text and the same partial message attached, so callers see a single
                // exception type.
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure. The flush moves any bytes still held by the
                // coded stream into the buffer before it is captured; without it, the tail of the
                // unknown fields could be lost.
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    ;
                } finally {
                    // unknownFields is final, and this inner finally assigns it exactly once even
                    // if the flush itself throws.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        /**
         * Used only by Builder.buildPartial, which copies field values and presence bits into the
         * new object right after this returns. Only the unknown fields are taken from the builder
         * here.
         */
        private StructLauPhotoReqUpload(Builder builder) {
            super(builder);
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Leaves every field at its Java default, so format_ and url_ are null until initFields
         * runs. Only the static default instance is built this way, and the static block calls
         * initFields on it immediately afterwards.
         */
        private StructLauPhotoReqUpload(boolean noInit) {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        public static StructLauPhotoReqUpload getDefaultInstance() {
            return defaultInstance;
        }

        public StructLauPhotoReqUpload getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * No field is required, so the first call turns the -1 cache into 1 and returns true, and
         * every later call returns true from the cache. Builder.build depends on this, so build
         * never throws for this type.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if(isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Tests the presence bit, not the value. A message parsed with size 0 on the wire reports
         * true here, while an empty message reports false even though getSize also returns 0.
         */
        public boolean hasSize() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getSize() {
            return this.size_;
        }

        public boolean hasWidth() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getWidth() {
            return this.width_;
        }

        public boolean hasHeight() {
            return (this.bitField0_ & 4) == 4;
        }

        public int getHeight() {
            return this.height_;
        }

        public boolean hasFormat() {
            return (this.bitField0_ & 8) == 8;
        }

        /**
         * Returns the cached String if there is one. Otherwise it decodes the stored bytes and
         * replaces them with the String only when they are valid UTF-8. Malformed bytes stay
         * stored as received, so the same bytes are written out again, while the returned String
         * contains replacement characters.
         */
        public String getFormat() {
            Object ref = this.format_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.format_ = s;
                }

                return s;
            }
        }

        /**
         * Works in the other direction: a String is encoded to UTF-8 once and the ByteString
         * replaces it. Repeated size computations and writes then avoid encoding again, and the
         * content does not change when the stored form flips.
         */
        public ByteString getFormatBytes() {
            Object ref = this.format_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.format_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasUrl() {
            return (this.bitField0_ & 16) == 16;
        }

        /**
         * Follows the same lazy scheme as getFormat. After the first call on valid text such as
         * "a/b", url_ holds the String and later calls return it without decoding.
         */
        public String getUrl() {
            Object ref = this.url_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.url_ = s;
                }

                return s;
            }
        }

        /**
         * getSerializedSize and writeTo both call this, so after the first size computation url_
         * is held as a ByteString until getUrl runs again.
         */
        public ByteString getUrlBytes() {
            Object ref = this.url_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.url_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasFlag() {
            return (this.bitField0_ & 32) == 32;
        }

        public int getFlag() {
            return this.flag_;
        }

        public boolean hasSupportPlatforms() {
            return (this.bitField0_ & 64) == 64;
        }

        /**
         * The value is written with writeInt64, so any negative value costs ten varint bytes plus
         * the tag byte.
         */
        public long getSupportPlatforms() {
            return this.supportPlatforms_;
        }

        /**
         * Sets protocol defaults: zero numbers and empty strings. The parsing constructor calls it
         * first so absent fields read as defaults, and the static block calls it once on the
         * default instance.
         */
        private void initFields() {
            this.size_ = 0;
            this.width_ = 0;
            this.height_ = 0;
            this.format_ = "";
            this.url_ = "";
            this.flag_ = 0;
            this.supportPlatforms_ = 0L;
        }

        /**
         * Writes only fields whose presence bit is set, in ascending field number, then the
         * unknown bytes verbatim. The leading getSerializedSize call fills the size cache before
         * any bytes go out; its return value is not used here.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.size_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeInt32(2, this.width_);
            }

            if((this.bitField0_ & 4) == 4) {
                output.writeInt32(3, this.height_);
            }

            if((this.bitField0_ & 8) == 8) {
                // Goes through getFormatBytes rather than format_ directly, so a String value is
                // encoded once and the ByteString is reused by later writes.
                output.writeBytes(4, this.getFormatBytes());
            }

            if((this.bitField0_ & 16) == 16) {
                output.writeBytes(5, this.getUrlBytes());
            }

            if((this.bitField0_ & 32) == 32) {
                output.writeInt32(6, this.flag_);
            }

            if((this.bitField0_ & 64) == 64) {
                // Field 7 uses the int64 varint encoding, so large or negative values are written
                // without truncation.
                output.writeInt64(7, this.supportPlatforms_);
            }

            // Unknown bytes always follow the known fields. If the input interleaved unknown tags
            // with known ones, the output order differs from the input, but a parser still reads
            // the same values back.
            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Adds the tag-plus-value size of each present field, then the unknown bytes, and caches
         * the total. Example: size 100, width 1080, format "jpg". Field 1 needs 1 tag byte + 1
         * varint byte = 2, field 2 needs 1 + 2 = 3 because 1080 > 127, and field 4 needs 1 tag + 1
         * length + 3 bytes = 5, for a total of 10.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            // A cached size is returned at once; the -1 sentinel can never be a real result
            // because sizes are never negative.
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeInt32Size(1, this.size_);
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeInt32Size(2, this.width_);
                }

                if((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeInt32Size(3, this.height_);
                }

                if((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeBytesSize(4, this.getFormatBytes());
                }

                if((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeBytesSize(5, this.getUrlBytes());
                }

                if((this.bitField0_ & 32) == 32) {
                    // computeInt32Size sign-extends negative values, so a flag of -1 costs 1 tag
                    // byte + 10 value bytes = 11, while a flag of 1 costs 2.
                    size += CodedOutputStream.computeInt32Size(6, this.flag_);
                }

                if((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.computeInt64Size(7, this.supportPlatforms_);
                }

                // Unknown bytes count at their stored length, because writeTo copies them raw
                // without any framing.
                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Defers Java serialization's object replacement to the library superclass;
         * serialVersionUID 0 accompanies it.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Whole-buffer parse through PARSER. The library parse methods additionally run the
         * isInitialized check, which always passes for this type, and wrap malformed input in
         * InvalidProtocolBufferException.
         */
        public static StructLauPhotoReqUpload parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StructLauPhotoReqUpload parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StructLauPhotoReqUpload parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StructLauPhotoReqUpload parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StructLauPhotoReqUpload parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static StructLauPhotoReqUpload parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and parses exactly that many bytes, so several messages can
         * follow one another in one stream. It returns null when the stream is already at its end.
         */
        public static StructLauPhotoReqUpload parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static StructLauPhotoReqUpload parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static StructLauPhotoReqUpload parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static StructLauPhotoReqUpload parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<StructLauPhotoReqUpload> getParserForType() {
            return PARSER;
        }

        /**
         * Returns a builder with every field absent and at its default value.
         */
        public static StructLauPhotoReqUpload.Builder newBuilder() {
            return Builder.create();
        }

        public StructLauPhotoReqUpload.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts empty and merges the prototype, so only fields the prototype marks present are
         * copied, together with its unknown bytes.
         */
        public static StructLauPhotoReqUpload.Builder newBuilder(StructLauPhotoReqUpload prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * toBuilder is newBuilder(this), so the builder begins with exactly this message's present
         * fields and unknown bytes.
         */
        public StructLauPhotoReqUpload.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Runs after the defaultInstance field initializer, giving the shared empty message
            // its defaults before anything reads it, and only then creates the PARSER that every
            // parse path uses.
            defaultInstance.initFields();
            // The anonymous parser only implements parsePartialFrom; AbstractParser builds the
            // byte-array, ByteString, stream and delimited variants on top of it.
            PARSER = new AbstractParser<StructLauPhotoReqUpload>() {
                public StructLauPhotoReqUpload parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new StructLauPhotoReqUpload(input, extensionRegistry);
                }
            };
        }

        /**
         * Mutable mirror of the message's fields and presence bits. Setters mark a field present,
         * clear methods unmark it and restore the default, and buildPartial copies the current
         * state into a new immutable message.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<StructLauPhotoReqUpload, StructLauPhotoReqUpload.Builder> implements StructLauPhotoReqUploadOrBuilder {
            private int bitField0_;
            private int size_;
            private int width_;
            private int height_;
            /**
             * Both string fields start as the empty String, so getFormat and getUrl return ""
             * before any setter runs.
             */
            private Object format_ = "";
            private Object url_ = "";
            private int flag_;
            private long supportPlatforms_;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static StructLauPhotoReqUpload.Builder create() {
                return new StructLauPhotoReqUpload.Builder();
            }

            /**
             * Resets each field and drops its bit. Each negative mask is the complement of one
             * bit: -2 is ~1, -9 is ~8 and -65 is ~64. Example: with all seven bits set, 127, the
             * masks clear them one at a time until bitField0_ reaches 0.
             */
            public StructLauPhotoReqUpload.Builder clear() {
                super.clear();
                this.size_ = 0;
                this.bitField0_ &= -2;
                this.width_ = 0;
                this.bitField0_ &= -3;
                this.height_ = 0;
                this.bitField0_ &= -5;
                this.format_ = "";
                this.bitField0_ &= -9;
                this.url_ = "";
                this.bitField0_ &= -17;
                this.flag_ = 0;
                this.bitField0_ &= -33;
                this.supportPlatforms_ = 0L;
                this.bitField0_ &= -65;
                return this;
            }

            /**
             * Copies by building a partial message from this builder and merging it into a fresh
             * builder. The copy shares the immutable String and ByteString values but none of the
             * builder's own fields.
             */
            public StructLauPhotoReqUpload.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public StructLauPhotoReqUpload getDefaultInstanceForType() {
                return StructLauPhotoReqUpload.getDefaultInstance();
            }

            /**
             * Checks isInitialized on the built message, which always returns true for this type,
             * so build behaves like buildPartial.
             */
            public StructLauPhotoReqUpload build() {
                StructLauPhotoReqUpload result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies every value regardless of presence, then rebuilds the presence bits one by
             * one. Absent fields carry their default or last-cleared value into the message, but
             * writeTo skips them because their bit stays 0. The builder stays usable afterwards,
             * and later setter calls do not affect the returned message.
             */
            public StructLauPhotoReqUpload buildPartial() {
                StructLauPhotoReqUpload result = new StructLauPhotoReqUpload(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.size_ = this.size_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.width_ = this.width_;
                if((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.height_ = this.height_;
                if((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.format_ = this.format_;
                if((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.url_ = this.url_;
                if((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.flag_ = this.flag_;
                if((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                result.supportPlatforms_ = this.supportPlatforms_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overlays only the fields present in other; fields absent there keep this builder's
             * values. Example: a builder with size 5 and width 7 merged with a message holding
             * only width 9 ends with size 5 and width 9. Unknown bytes are appended rather than
             * replaced.
             */
            public StructLauPhotoReqUpload.Builder mergeFrom(StructLauPhotoReqUpload other) {
                // An identity check against the shared empty message skips all work, including the
                // unknown-field concat.
                if(other == StructLauPhotoReqUpload.getDefaultInstance()) {
                    return this;
                } else {
                    if(other.hasSize()) {
                        this.setSize(other.getSize());
                    }

                    if(other.hasWidth()) {
                        this.setWidth(other.getWidth());
                    }

                    if(other.hasHeight()) {
                        this.setHeight(other.getHeight());
                    }

                    // Copies the raw Object instead of calling setFormat, keeping whichever String
                    // or ByteString form other currently holds and avoiding a decode.
                    if(other.hasFormat()) {
                        this.bitField0_ |= 8;
                        this.format_ = other.format_;
                    }

                    if(other.hasUrl()) {
                        this.bitField0_ |= 16;
                        this.url_ = other.url_;
                    }

                    if(other.hasFlag()) {
                        this.setFlag(other.getFlag());
                    }

                    if(other.hasSupportPlatforms()) {
                        this.setSupportPlatforms(other.getSupportPlatforms());
                    }

                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message through PARSER and merges it field by field. If parsing
             * fails, the finally block still merges the partial message taken from the exception
             * before the exception propagates, so this builder keeps every field read before the
             * error.
             */
            public StructLauPhotoReqUpload.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                StructLauPhotoReqUpload parsedMessage = null;

                try {
                    parsedMessage = StructLauPhotoReqUpload.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The partial message comes from the parsing constructor's catch blocks, which
                    // attach it before rethrowing.
                    parsedMessage = (StructLauPhotoReqUpload)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasSize() {
                return (this.bitField0_ & 1) == 1;
            }

            public int getSize() {
                return this.size_;
            }

            /**
             * Any value, including 0, marks the field present, so it will be written on the wire.
             */
            public StructLauPhotoReqUpload.Builder setSize(int value) {
                this.bitField0_ |= 1;
                this.size_ = value;
                return this;
            }

            /**
             * Masking with -2, the complement of 1, clears only the size bit; the other six fields
             * keep their state.
             */
            public StructLauPhotoReqUpload.Builder clearSize() {
                this.bitField0_ &= -2;
                this.size_ = 0;
                return this;
            }

            public boolean hasWidth() {
                return (this.bitField0_ & 2) == 2;
            }

            public int getWidth() {
                return this.width_;
            }

            public StructLauPhotoReqUpload.Builder setWidth(int value) {
                this.bitField0_ |= 2;
                this.width_ = value;
                return this;
            }

            public StructLauPhotoReqUpload.Builder clearWidth() {
                this.bitField0_ &= -3;
                this.width_ = 0;
                return this;
            }

            public boolean hasHeight() {
                return (this.bitField0_ & 4) == 4;
            }

            public int getHeight() {
                return this.height_;
            }

            public StructLauPhotoReqUpload.Builder setHeight(int value) {
                this.bitField0_ |= 4;
                this.height_ = value;
                return this;
            }

            public StructLauPhotoReqUpload.Builder clearHeight() {
                this.bitField0_ &= -5;
                this.height_ = 0;
                return this;
            }

            public boolean hasFormat() {
                return (this.bitField0_ & 8) == 8;
            }

            public String getFormat() {
                Object ref = this.format_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.format_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getFormatBytes() {
                Object ref = this.format_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.format_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Rejects null with NullPointerException before touching state, so a failed call keeps
             * the previous value and bit.
             */
            public StructLauPhotoReqUpload.Builder setFormat(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.format_ = value;
                    return this;
                }
            }

            public StructLauPhotoReqUpload.Builder clearFormat() {
                this.bitField0_ &= -9;
                // Takes the default from the shared empty message, whose format is "" once static
                // initialization has run.
                this.format_ = StructLauPhotoReqUpload.getDefaultInstance().getFormat();
                return this;
            }

            /**
             * Stores the bytes as given without checking UTF-8. getFormat decodes them later and
             * caches a String only if they are valid.
             */
            public StructLauPhotoReqUpload.Builder setFormatBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.format_ = value;
                    return this;
                }
            }

            public boolean hasUrl() {
                return (this.bitField0_ & 16) == 16;
            }

            public String getUrl() {
                Object ref = this.url_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.url_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getUrlBytes() {
                Object ref = this.url_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.url_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public StructLauPhotoReqUpload.Builder setUrl(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 16;
                    this.url_ = value;
                    return this;
                }
            }

            public StructLauPhotoReqUpload.Builder clearUrl() {
                this.bitField0_ &= -17;
                this.url_ = StructLauPhotoReqUpload.getDefaultInstance().getUrl();
                return this;
            }

            /**
             * Like setFormatBytes, this stores raw bytes, so getUrlBytes returns them unchanged
             * until getUrl converts valid UTF-8 into a cached String.
             */
            public StructLauPhotoReqUpload.Builder setUrlBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 16;
                    this.url_ = value;
                    return this;
                }
            }

            public boolean hasFlag() {
                return (this.bitField0_ & 32) == 32;
            }

            public int getFlag() {
                return this.flag_;
            }

            public StructLauPhotoReqUpload.Builder setFlag(int value) {
                this.bitField0_ |= 32;
                this.flag_ = value;
                return this;
            }

            public StructLauPhotoReqUpload.Builder clearFlag() {
                this.bitField0_ &= -33;
                this.flag_ = 0;
                return this;
            }

            public boolean hasSupportPlatforms() {
                return (this.bitField0_ & 64) == 64;
            }

            public long getSupportPlatforms() {
                return this.supportPlatforms_;
            }

            /**
             * Accepts any long; writeTo then emits it as an int64 varint at field 7.
             */
            public StructLauPhotoReqUpload.Builder setSupportPlatforms(long value) {
                this.bitField0_ |= 64;
                this.supportPlatforms_ = value;
                return this;
            }

            public StructLauPhotoReqUpload.Builder clearSupportPlatforms() {
                this.bitField0_ &= -65;
                this.supportPlatforms_ = 0L;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Read-only view implemented by both the message and its Builder, so code can read presence
     * and values from either one without knowing which it holds.
     */
    public interface StructLauPhotoReqUploadOrBuilder extends MessageLiteOrBuilder {
        boolean hasSize();

        int getSize();

        boolean hasWidth();

        int getWidth();

        boolean hasHeight();

        int getHeight();

        boolean hasFormat();

        String getFormat();

        ByteString getFormatBytes();

        boolean hasUrl();

        String getUrl();

        ByteString getUrlBytes();

        boolean hasFlag();

        int getFlag();

        boolean hasSupportPlatforms();

        long getSupportPlatforms();
    }

    /**
     * Message of three optional string fields, platform, key and token, numbered 1 to 3 and all
     * length-delimited on the wire. StructLauUploadWrap embeds it as field 4.
     */
    public static final class StructLauThirdUploadWrap extends GeneratedMessageLite implements StructLauThirdUploadWrapOrBuilder {
        private static final StructLauThirdUploadWrap defaultInstance = new StructLauThirdUploadWrap(true);
        public static final int PLATFORM_FIELD_NUMBER = 1;
        public static final int KEY_FIELD_NUMBER = 2;
        public static final int TOKEN_FIELD_NUMBER = 3;
        /**
         * Bits 1, 2 and 4 mark platform, key and token as present.
         */
        private int bitField0_;
        /**
         * Each string field holds either a String or the wire ByteString, converted lazily by the
         * getters in the same way as in StructLauPhotoReqUpload.
         */
        private Object platform_;
        private Object key_;
        private Object token_;
        private final ByteString unknownFields;
        private int memoizedSerializedSize;
        private byte memoizedIsInitialized;
        public static Parser<StructLauThirdUploadWrap> PARSER;
        private static final long serialVersionUID = 0L;

        /**
         * Runs the same tag loop as the other messages, keeping all three fields as undecoded
         * ByteStrings and unrecognized tags in the unknown-field buffer.
         */
        private StructLauThirdUploadWrap(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2: 1*8+2, 2*8+2
                        // and 3*8+2. A varint sent under one of these field numbers has a
                        // different tag and goes to the unknown fields.
                        case 10:
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 1;
                            this.platform_ = bs;
                            break;
                        case 18:
                            bs = input.readBytes();
                            this.bitField0_ |= 2;
                            this.key_ = bs;
                            break;
                        case 26:
                            bs = input.readBytes();
                            this.bitField0_ |= 4;
                            this.token_ = bs;
                            break;
                        default:
                            // parseUnknownField stops the loop on an end-group tag and otherwise
                            // preserves the tag and its value in the buffer.
                            if(!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Marks this partly parsed message as the unfinished result, so
                // StructLauUploadWrap and builders can recover fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    ;
                } finally {
                    // Assigned in the innermost finally, so the final field is set whichever way
                    // parsing ends.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        private StructLauThirdUploadWrap(Builder builder) {
            super(builder);
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only the static default instance uses this path, and its three string references stay
         * null until the static block calls initFields.
         */
        private StructLauThirdUploadWrap(boolean noInit) {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        public static StructLauThirdUploadWrap getDefaultInstance() {
            return defaultInstance;
        }

        public StructLauThirdUploadWrap getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * With no required fields, the first call caches 1 and every call returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if(isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public boolean hasPlatform() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Decodes the stored bytes on first use and keeps the String only when the bytes are valid
         * UTF-8.
         */
        public String getPlatform() {
            Object ref = this.platform_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.platform_ = s;
                }

                return s;
            }
        }

        /**
         * Encodes a String field once and keeps the ByteString, which getSerializedSize and
         * writeTo then reuse without encoding again.
         */
        public ByteString getPlatformBytes() {
            Object ref = this.platform_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.platform_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasKey() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Same lazy conversion as getPlatform, applied to key_.
         */
        public String getKey() {
            Object ref = this.key_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.key_ = s;
                }

                return s;
            }
        }

        public ByteString getKeyBytes() {
            Object ref = this.key_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.key_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasToken() {
            return (this.bitField0_ & 4) == 4;
        }

        /**
         * Same lazy conversion for token_. An empty token that is present still returns "" here,
         * and hasToken distinguishes it from an absent one.
         */
        public String getToken() {
            Object ref = this.token_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.token_ = s;
                }

                return s;
            }
        }

        public ByteString getTokenBytes() {
            Object ref = this.token_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.token_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Gives all three strings the empty default. StructLauUploadWrap.initFields reads this
         * type's default instance, which starts this class's static initialization if it has not
         * run yet.
         */
        private void initFields() {
            this.platform_ = "";
            this.key_ = "";
            this.token_ = "";
        }

        /**
         * Emits platform, key and token in field order when their bits are set, reusing cached
         * bytes, then the unknown fields.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.getPlatformBytes());
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.getKeyBytes());
            }

            if((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, this.getTokenBytes());
            }

            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Example: platform "ab", a 16-character ASCII key, and an empty token that is present
         * give (1 tag + 1 length + 2) + (1 + 1 + 16) + (1 + 1 + 0) = 24. A string of 128 or more
         * bytes needs a two-byte length prefix.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBytesSize(1, this.getPlatformBytes());
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.getKeyBytes());
                }

                if((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeBytesSize(3, this.getTokenBytes());
                }

                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses a complete buffer through PARSER; the overloads differ only in input type and in
         * whether an extension registry is passed.
         */
        public static StructLauThirdUploadWrap parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StructLauThirdUploadWrap parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StructLauThirdUploadWrap parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StructLauThirdUploadWrap parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream variants read until end of input, so the stream must hold exactly one message;
         * use parseDelimitedFrom when several messages follow each other.
         */
        public static StructLauThirdUploadWrap parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static StructLauThirdUploadWrap parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static StructLauThirdUploadWrap parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static StructLauThirdUploadWrap parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static StructLauThirdUploadWrap parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static StructLauThirdUploadWrap parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<StructLauThirdUploadWrap> getParserForType() {
            return PARSER;
        }

        public static StructLauThirdUploadWrap.Builder newBuilder() {
            return Builder.create();
        }

        public StructLauThirdUploadWrap.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's present fields and unknown bytes into a fresh builder.
         */
        public static StructLauThirdUploadWrap.Builder newBuilder(StructLauThirdUploadWrap prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public StructLauThirdUploadWrap.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Completes this type's default instance before PARSER exists. StructLauUploadWrap
            // relies on getDefaultInstance returning this initialized object both for its own
            // defaults and for its merge checks.
            defaultInstance.initFields();
            PARSER = new AbstractParser<StructLauThirdUploadWrap>() {
                public StructLauThirdUploadWrap parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new StructLauThirdUploadWrap(input, extensionRegistry);
                }
            };
        }

        /**
         * Builder for the three string fields; values start as empty Strings and every presence
         * bit starts at 0.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<StructLauThirdUploadWrap, StructLauThirdUploadWrap.Builder> implements StructLauThirdUploadWrapOrBuilder {
            private int bitField0_;
            private Object platform_ = "";
            private Object key_ = "";
            private Object token_ = "";

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static StructLauThirdUploadWrap.Builder create() {
                return new StructLauThirdUploadWrap.Builder();
            }

            /**
             * Clears bits 1, 2 and 4 with their complements -2, -3 and -5. Example: bitField0_ 7
             * becomes 6, then 4, then 0.
             */
            public StructLauThirdUploadWrap.Builder clear() {
                super.clear();
                this.platform_ = "";
                this.bitField0_ &= -2;
                this.key_ = "";
                this.bitField0_ &= -3;
                this.token_ = "";
                this.bitField0_ &= -5;
                return this;
            }

            /**
             * Snapshots this builder with buildPartial and merges the snapshot into a new builder,
             * so the two can change independently afterwards.
             */
            public StructLauThirdUploadWrap.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public StructLauThirdUploadWrap getDefaultInstanceForType() {
                return StructLauThirdUploadWrap.getDefaultInstance();
            }

            /**
             * The isInitialized check always passes for this type, so build returns the same
             * result as buildPartial.
             */
            public StructLauThirdUploadWrap build() {
                StructLauThirdUploadWrap result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies all three references whatever their presence state and rebuilds the bit mask;
             * values of absent fields are carried over but never written.
             */
            public StructLauThirdUploadWrap buildPartial() {
                StructLauThirdUploadWrap result = new StructLauThirdUploadWrap(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.platform_ = this.platform_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.key_ = this.key_;
                if((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.token_ = this.token_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Copies the raw String or ByteString objects of present fields directly, so no UTF-8
             * decoding happens during the merge. Absent fields in other leave this builder's
             * values as they were.
             */
            public StructLauThirdUploadWrap.Builder mergeFrom(StructLauThirdUploadWrap other) {
                if(other == StructLauThirdUploadWrap.getDefaultInstance()) {
                    return this;
                } else {
                    if(other.hasPlatform()) {
                        this.bitField0_ |= 1;
                        this.platform_ = other.platform_;
                    }

                    if(other.hasKey()) {
                        this.bitField0_ |= 2;
                        this.key_ = other.key_;
                    }

                    if(other.hasToken()) {
                        this.bitField0_ |= 4;
                        this.token_ = other.token_;
                    }

                    // Appends other's unknown bytes after this builder's own, so unknown tags from
                    // both sources survive.
                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges whatever was parsed, even when an error is thrown part-way, because the
             * finally block runs before the exception leaves this method.
             */
            public StructLauThirdUploadWrap.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                StructLauThirdUploadWrap parsedMessage = null;

                try {
                    parsedMessage = StructLauThirdUploadWrap.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (StructLauThirdUploadWrap)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasPlatform() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * In the builder the check is written negated, but the behaviour matches the message
             * getter: decode bytes and cache the String only if they are valid UTF-8.
             */
            public String getPlatform() {
                Object ref = this.platform_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.platform_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getPlatformBytes() {
                Object ref = this.platform_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.platform_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Null is refused before any state changes; an empty String is accepted and marks the
             * field present.
             */
            public StructLauThirdUploadWrap.Builder setPlatform(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.platform_ = value;
                    return this;
                }
            }

            /**
             * Restores the empty default from the shared default instance and drops bit 1.
             */
            public StructLauThirdUploadWrap.Builder clearPlatform() {
                this.bitField0_ &= -2;
                this.platform_ = StructLauThirdUploadWrap.getDefaultInstance().getPlatform();
                return this;
            }

            /**
             * Stores the ByteString unvalidated; writeTo will emit exactly these bytes.
             */
            public StructLauThirdUploadWrap.Builder setPlatformBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.platform_ = value;
                    return this;
                }
            }

            public boolean hasKey() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getKey() {
                Object ref = this.key_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.key_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getKeyBytes() {
                Object ref = this.key_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.key_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Marks key present with bit 2 after the null check; any previous key value is
             * replaced.
             */
            public StructLauThirdUploadWrap.Builder setKey(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.key_ = value;
                    return this;
                }
            }

            /**
             * The -3 mask clears bit 2 only, leaving platform and token untouched.
             */
            public StructLauThirdUploadWrap.Builder clearKey() {
                this.bitField0_ &= -3;
                this.key_ = StructLauThirdUploadWrap.getDefaultInstance().getKey();
                return this;
            }

            /**
             * Lets callers pass bytes that are not valid UTF-8; getKey then returns a decoded
             * String without caching it.
             */
            public StructLauThirdUploadWrap.Builder setKeyBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.key_ = value;
                    return this;
                }
            }

            public boolean hasToken() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getToken() {
                Object ref = this.token_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.token_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getTokenBytes() {
                Object ref = this.token_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.token_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Marks token present with bit 4; an empty String still counts as present and is
             * written as a zero-length field.
             */
            public StructLauThirdUploadWrap.Builder setToken(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.token_ = value;
                    return this;
                }
            }

            /**
             * Resets token to the default instance's empty value and clears bit 4 with the -5
             * mask.
             */
            public StructLauThirdUploadWrap.Builder clearToken() {
                this.bitField0_ &= -5;
                this.token_ = StructLauThirdUploadWrap.getDefaultInstance().getToken();
                return this;
            }

            /**
             * Stores raw bytes for token, with the same later decoding rules as the other byte
             * setters.
             */
            public StructLauThirdUploadWrap.Builder setTokenBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.token_ = value;
                    return this;
                }
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Shared read-only contract of StructLauThirdUploadWrap and its Builder; each string is
     * available as text or as raw bytes.
     */
    public interface StructLauThirdUploadWrapOrBuilder extends MessageLiteOrBuilder {
        boolean hasPlatform();

        String getPlatform();

        ByteString getPlatformBytes();

        boolean hasKey();

        String getKey();

        ByteString getKeyBytes();

        boolean hasToken();

        String getToken();

        ByteString getTokenBytes();
    }

    /**
     * Message holding an int64 id, int32 type and timeout, and an embedded
     * StructLauThirdUploadWrap at field 4.
     */
    public static final class StructLauUploadWrap extends GeneratedMessageLite implements StructLauUploadWrapOrBuilder {
        private static final StructLauUploadWrap defaultInstance = new StructLauUploadWrap(true);
        public static final int ID_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int TIMEOUT_FIELD_NUMBER = 3;
        public static final int THIRDWRAP_FIELD_NUMBER = 4;
        /**
         * Bits 1, 2, 4 and 8 mark id, type, timeout and thirdWrap as present.
         */
        private int bitField0_;
        private long id_;
        private int type_;
        private int timeout_;
        /**
         * Starts as the nested type's default instance rather than null, so getThirdWrap on a
         * message without field 4 returns an empty StructLauThirdUploadWrap.
         */
        private StructLauThirdUploadWrap thirdWrap_;
        private final ByteString unknownFields;
        private int memoizedSerializedSize;
        private byte memoizedIsInitialized;
        public static Parser<StructLauUploadWrap> PARSER;
        private static final long serialVersionUID = 0L;

        private StructLauUploadWrap(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        // Tags 8, 16 and 24 are varints for fields 1, 2 and 3; id is read as
                        // int64, type and timeout as int32.
                        case 8:
                            this.bitField0_ |= 1;
                            this.id_ = input.readInt64();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.type_ = input.readInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.timeout_ = input.readInt32();
                            break;
                        // Tag 34 is field 4 as a length-delimited embedded message. If the field
                        // already appeared, the earlier value becomes a builder and the new one is
                        // merged into it, so repeated occurrences combine field by field instead
                        // of the last one replacing the first.
                        case 34:
                            StructLauThirdUploadWrap.Builder subBuilder1 = null;
                            if((this.bitField0_ & 8) == 8) {
                                subBuilder1 = this.thirdWrap_.toBuilder();
                            }

                            // readMessage reads the length prefix and parses exactly that many
                            // bytes with the nested PARSER before returning to this loop.
                            this.thirdWrap_ = input.readMessage(StructLauThirdUploadWrap.PARSER, extensionRegistry);
                            if(subBuilder1 != null) {
                                subBuilder1.mergeFrom(this.thirdWrap_);
                                this.thirdWrap_ = subBuilder1.buildPartial();
                            }

                            // The bit is set only after the merge, so the check above sees whether
                            // an earlier occurrence of field 4 existed.
                            this.bitField0_ |= 8;
                            break;
                        default:
                            if(!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this outer message as the partial result; a failure inside the nested
                // message surfaces here too.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    ;
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        private StructLauUploadWrap(Builder builder) {
            super(builder);
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private StructLauUploadWrap(boolean noInit) {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        public static StructLauUploadWrap getDefaultInstance() {
            return defaultInstance;
        }

        public StructLauUploadWrap getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Returns true without inspecting thirdWrap_; nested content is not checked.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if(isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public boolean hasId() {
            return (this.bitField0_ & 1) == 1;
        }

        public long getId() {
            return this.id_;
        }

        public boolean hasType() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getType() {
            return this.type_;
        }

        public boolean hasTimeout() {
            return (this.bitField0_ & 4) == 4;
        }

        public int getTimeout() {
            return this.timeout_;
        }

        public boolean hasThirdWrap() {
            return (this.bitField0_ & 8) == 8;
        }

        /**
         * Returns the nested message even when absent; in that case it is the shared empty
         * instance, so callers should test hasThirdWrap first.
         */
        public StructLauThirdUploadWrap getThirdWrap() {
            return this.thirdWrap_;
        }

        /**
         * The nested default comes from StructLauThirdUploadWrap.getDefaultInstance, which starts
         * that class's static initialization first if it has not yet run.
         */
        private void initFields() {
            this.id_ = 0L;
            this.type_ = 0;
            this.timeout_ = 0;
            this.thirdWrap_ = StructLauThirdUploadWrap.getDefaultInstance();
        }

        /**
         * writeMessage writes the nested message's length before its bytes. The getSerializedSize
         * call at the top has already cached that nested size through computeMessageSize.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeInt64(1, this.id_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeInt32(2, this.type_);
            }

            if((this.bitField0_ & 4) == 4) {
                output.writeInt32(3, this.timeout_);
            }

            if((this.bitField0_ & 8) == 8) {
                output.writeMessage(4, this.thirdWrap_);
            }

            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Example: id 1, type 2, timeout 30 and a 24-byte thirdWrap give (1+1) + (1+1) + (1+1) +
         * (1 tag + 1 length + 24) = 32. A negative id would cost 1 + 10 bytes instead of 2.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeInt64Size(1, this.id_);
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeInt32Size(2, this.type_);
                }

                if((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeInt32Size(3, this.timeout_);
                }

                if((this.bitField0_ & 8) == 8) {
                    // computeMessageSize asks the nested message for its own cached size and adds
                    // the tag and the length prefix.
                    size += CodedOutputStream.computeMessageSize(4, this.thirdWrap_);
                }

                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static StructLauUploadWrap parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StructLauUploadWrap parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StructLauUploadWrap parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StructLauUploadWrap parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StructLauUploadWrap parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static StructLauUploadWrap parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static StructLauUploadWrap parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static StructLauUploadWrap parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static StructLauUploadWrap parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static StructLauUploadWrap parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<StructLauUploadWrap> getParserForType() {
            return PARSER;
        }

        public static StructLauUploadWrap.Builder newBuilder() {
            return Builder.create();
        }

        public StructLauUploadWrap.Builder newBuilderForType() {
            return newBuilder();
        }

        public static StructLauUploadWrap.Builder newBuilder(StructLauUploadWrap prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public StructLauUploadWrap.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Runs only after defaultInstance exists; its initFields points thirdWrap_ at the
            // nested default, so the empty outer message reports an empty nested one.
            defaultInstance.initFields();
            PARSER = new AbstractParser<StructLauUploadWrap>() {
                public StructLauUploadWrap parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new StructLauUploadWrap(input, extensionRegistry);
                }
            };
        }

        /**
         * Builder whose thirdWrap_ starts at the nested default instance, so merging can tell an
         * untouched field from one that holds data.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<StructLauUploadWrap, StructLauUploadWrap.Builder> implements StructLauUploadWrapOrBuilder {
            private int bitField0_;
            private long id_;
            private int type_;
            private int timeout_;
            private StructLauThirdUploadWrap thirdWrap_ = StructLauThirdUploadWrap.getDefaultInstance();

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static StructLauUploadWrap.Builder create() {
                return new StructLauUploadWrap.Builder();
            }

            /**
             * Clears the four bits with -2, -3, -5 and -9 and puts thirdWrap_ back to the nested
             * default.
             */
            public StructLauUploadWrap.Builder clear() {
                super.clear();
                this.id_ = 0L;
                this.bitField0_ &= -2;
                this.type_ = 0;
                this.bitField0_ &= -3;
                this.timeout_ = 0;
                this.bitField0_ &= -5;
                this.thirdWrap_ = StructLauThirdUploadWrap.getDefaultInstance();
                this.bitField0_ &= -9;
                return this;
            }

            public StructLauUploadWrap.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public StructLauUploadWrap getDefaultInstanceForType() {
                return StructLauUploadWrap.getDefaultInstance();
            }

            /**
             * build returns the buildPartial result, since the isInitialized check always passes
             * for this type.
             */
            public StructLauUploadWrap build() {
                StructLauUploadWrap result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * The nested message is shared by reference with the new message; it is immutable, so
             * no copy is needed.
             */
            public StructLauUploadWrap buildPartial() {
                StructLauUploadWrap result = new StructLauUploadWrap(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.id_ = this.id_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.type_ = this.type_;
                if((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.timeout_ = this.timeout_;
                if((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.thirdWrap_ = this.thirdWrap_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overlays present scalar fields and merges a present thirdWrap through
             * mergeThirdWrap. Nested fields therefore combine instead of being replaced as a
             * whole.
             */
            public StructLauUploadWrap.Builder mergeFrom(StructLauUploadWrap other) {
                if(other == StructLauUploadWrap.getDefaultInstance()) {
                    return this;
                } else {
                    if(other.hasId()) {
                        this.setId(other.getId());
                    }

                    if(other.hasType()) {
                        this.setType(other.getType());
                    }

                    if(other.hasTimeout()) {
                        this.setTimeout(other.getTimeout());
                    }

                    if(other.hasThirdWrap()) {
                        this.mergeThirdWrap(other.getThirdWrap());
                    }

                    // Concatenates unknown bytes, so a message built from two merged sources keeps
                    // the unknown tags of both.
                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses one message and merges it, including any partial message attached to a
             * parsing error, before the error is rethrown.
             */
            public StructLauUploadWrap.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                StructLauUploadWrap parsedMessage = null;

                try {
                    parsedMessage = StructLauUploadWrap.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (StructLauUploadWrap)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasId() {
                return (this.bitField0_ & 1) == 1;
            }

            public long getId() {
                return this.id_;
            }

            /**
             * id is a full long; setting it marks bit 1 so it is written even when 0.
             */
            public StructLauUploadWrap.Builder setId(long value) {
                this.bitField0_ |= 1;
                this.id_ = value;
                return this;
            }

            public StructLauUploadWrap.Builder clearId() {
                this.bitField0_ &= -2;
                this.id_ = 0L;
                return this;
            }

            public boolean hasType() {
                return (this.bitField0_ & 2) == 2;
            }

            public int getType() {
                return this.type_;
            }

            public StructLauUploadWrap.Builder setType(int value) {
                this.bitField0_ |= 2;
                this.type_ = value;
                return this;
            }

            public StructLauUploadWrap.Builder clearType() {
                this.bitField0_ &= -3;
                this.type_ = 0;
                return this;
            }

            public boolean hasTimeout() {
                return (this.bitField0_ & 4) == 4;
            }

            public int getTimeout() {
                return this.timeout_;
            }

            /**
             * timeout is any int; negative values are written as ten-byte varints.
             */
            public StructLauUploadWrap.Builder setTimeout(int value) {
                this.bitField0_ |= 4;
                this.timeout_ = value;
                return this;
            }

            public StructLauUploadWrap.Builder clearTimeout() {
                this.bitField0_ &= -5;
                this.timeout_ = 0;
                return this;
            }

            public boolean hasThirdWrap() {
                return (this.bitField0_ & 8) == 8;
            }

            public StructLauThirdUploadWrap getThirdWrap() {
                return this.thirdWrap_;
            }

            /**
             * Replaces any earlier nested message entirely, unlike mergeThirdWrap, and rejects
             * null before changing state.
             */
            public StructLauUploadWrap.Builder setThirdWrap(StructLauThirdUploadWrap value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.thirdWrap_ = value;
                    this.bitField0_ |= 8;
                    return this;
                }
            }

            /**
             * Builds the given nested builder immediately, so later edits to that builder do not
             * reach this one. build cannot throw for StructLauThirdUploadWrap, because its
             * isInitialized always returns true.
             */
            public StructLauUploadWrap.Builder setThirdWrap(StructLauThirdUploadWrap.Builder builderForValue) {
                this.thirdWrap_ = builderForValue.build();
                this.bitField0_ |= 8;
                return this;
            }

            /**
             * Merges into the existing nested value only when the field is present and not the
             * shared empty instance; otherwise it adopts value directly. Example: an existing
             * value with platform "a" and key "k", merged with a value holding only token "t",
             * gives platform "a", key "k" and token "t".
             */
            public StructLauUploadWrap.Builder mergeThirdWrap(StructLauThirdUploadWrap value) {
                if((this.bitField0_ & 8) == 8 && this.thirdWrap_ != StructLauThirdUploadWrap.getDefaultInstance()) {
                    this.thirdWrap_ = StructLauThirdUploadWrap.newBuilder(this.thirdWrap_).mergeFrom(value).buildPartial();
                } else {
                    this.thirdWrap_ = value;
                }

                this.bitField0_ |= 8;
                return this;
            }

            /**
             * Restores the nested default and clears bit 8 with -9, so the next mergeThirdWrap
             * adopts its argument directly.
             */
            public StructLauUploadWrap.Builder clearThirdWrap() {
                this.thirdWrap_ = StructLauThirdUploadWrap.getDefaultInstance();
                this.bitField0_ &= -9;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Read-only contract for StructLauUploadWrap and its Builder; getThirdWrap never returns null
     * on a message, but the caller must check hasThirdWrap to tell presence apart.
     */
    public interface StructLauUploadWrapOrBuilder extends MessageLiteOrBuilder {
        boolean hasId();

        long getId();

        boolean hasType();

        int getType();

        boolean hasTimeout();

        int getTimeout();

        boolean hasThirdWrap();

        StructLauThirdUploadWrap getThirdWrap();
    }

    /**
     * Response message with int32 rcode, delay and cost at fields 1 to 3 and an opaque bytes field
     * extra at field 4. extra is kept only as a ByteString and has no text accessor.
     */
    public static final class ResponseLauQueryThirdUploadResult extends GeneratedMessageLite implements ResponseLauQueryThirdUploadResultOrBuilder {
        private static final ResponseLauQueryThirdUploadResult defaultInstance = new ResponseLauQueryThirdUploadResult(true);
        public static final int RCODE_FIELD_NUMBER = 1;
        public static final int DELAY_FIELD_NUMBER = 2;
        public static final int COST_FIELD_NUMBER = 3;
        public static final int EXTRA_FIELD_NUMBER = 4;
        private int bitField0_;
        private int rcode_;
        private int delay_;
        private int cost_;
        /**
         * Raw bytes that are never converted to text, so getExtra returns exactly what was parsed
         * or set.
         */
        private ByteString extra_;
        private final ByteString unknownFields;
        private int memoizedSerializedSize;
        private byte memoizedIsInitialized;
        public static Parser<ResponseLauQueryThirdUploadResult> PARSER;
        private static final long serialVersionUID = 0L;

        private ResponseLauQueryThirdUploadResult(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        // Tags 8, 16 and 24 are varint fields 1 to 3; each is read as int32, so a
                        // value encoded beyond 32 bits is truncated to its low 32 bits.
                        case 8:
                            this.bitField0_ |= 1;
                            this.rcode_ = input.readInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.delay_ = input.readInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.cost_ = input.readInt32();
                            break;
                        // Tag 34 stores the bytes as read. Unlike the string fields elsewhere
                        // there is no UTF-8 step, so any byte sequence round-trips.
                        case 34:
                            this.bitField0_ |= 8;
                            this.extra_ = input.readBytes();
                            break;
                        default:
                            if(!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial response is attached so a builder merging from a stream keeps the
                // fields decoded before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    ;
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        private ResponseLauQueryThirdUploadResult(Builder builder) {
            super(builder);
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private ResponseLauQueryThirdUploadResult(boolean noInit) {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        public static ResponseLauQueryThirdUploadResult getDefaultInstance() {
            return defaultInstance;
        }

        public ResponseLauQueryThirdUploadResult getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * No required fields exist, so this settles on true after the first call.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if(isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public boolean hasRcode() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getRcode() {
            return this.rcode_;
        }

        public boolean hasDelay() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getDelay() {
            return this.delay_;
        }

        public boolean hasCost() {
            return (this.bitField0_ & 4) == 4;
        }

        public int getCost() {
            return this.cost_;
        }

        public boolean hasExtra() {
            return (this.bitField0_ & 8) == 8;
        }

        /**
         * Returns ByteString.EMPTY when field 4 was absent, because initFields starts it there;
         * hasExtra separates absent from present-but-empty.
         */
        public ByteString getExtra() {
            return this.extra_;
        }

        /**
         * Defaults are zeros and the shared empty ByteString; parsing starts from these so absent
         * fields never hold null.
         */
        private void initFields() {
            this.rcode_ = 0;
            this.delay_ = 0;
            this.cost_ = 0;
            this.extra_ = ByteString.EMPTY;
        }

        /**
         * Writes the four fields in number order when their bits are set, then the unknown bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.rcode_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeInt32(2, this.delay_);
            }

            if((this.bitField0_ & 4) == 4) {
                output.writeInt32(3, this.cost_);
            }

            if((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, this.extra_);
            }

            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Example: rcode 0 present, delay 300, cost 5 and 200 bytes of extra give (1+1) + (1+2) +
         * (1+1) + (1 tag + 2 length + 200) = 210, since 300 and 200 both exceed 127 and need two
         * varint bytes.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeInt32Size(1, this.rcode_);
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeInt32Size(2, this.delay_);
                }

                if((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeInt32Size(3, this.cost_);
                }

                if((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeBytesSize(4, this.extra_);
                }

                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ResponseLauQueryThirdUploadResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ResponseLauQueryThirdUploadResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ResponseLauQueryThirdUploadResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ResponseLauQueryThirdUploadResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ResponseLauQueryThirdUploadResult parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ResponseLauQueryThirdUploadResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ResponseLauQueryThirdUploadResult parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ResponseLauQueryThirdUploadResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ResponseLauQueryThirdUploadResult parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ResponseLauQueryThirdUploadResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<ResponseLauQueryThirdUploadResult> getParserForType() {
            return PARSER;
        }

        public static ResponseLauQueryThirdUploadResult.Builder newBuilder() {
            return Builder.create();
        }

        public ResponseLauQueryThirdUploadResult.Builder newBuilderForType() {
            return newBuilder();
        }

        public static ResponseLauQueryThirdUploadResult.Builder newBuilder(ResponseLauQueryThirdUploadResult prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public ResponseLauQueryThirdUploadResult.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Initializes the default instance's fields, including extra_ as the empty ByteString,
            // before PARSER is created.
            defaultInstance.initFields();
            PARSER = new AbstractParser<ResponseLauQueryThirdUploadResult>() {
                public ResponseLauQueryThirdUploadResult parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new ResponseLauQueryThirdUploadResult(input, extensionRegistry);
                }
            };
        }

        /**
         * Builder for the response; extra_ starts as the empty ByteString and all four bits start
         * cleared.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ResponseLauQueryThirdUploadResult, ResponseLauQueryThirdUploadResult.Builder> implements ResponseLauQueryThirdUploadResultOrBuilder {
            private int bitField0_;
            private int rcode_;
            private int delay_;
            private int cost_;
            private ByteString extra_ = ByteString.EMPTY;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static ResponseLauQueryThirdUploadResult.Builder create() {
                return new ResponseLauQueryThirdUploadResult.Builder();
            }

            /**
             * Zeroes the three ints, resets extra_ to empty and clears bits 1, 2, 4 and 8 with
             * their complements.
             */
            public ResponseLauQueryThirdUploadResult.Builder clear() {
                super.clear();
                this.rcode_ = 0;
                this.bitField0_ &= -2;
                this.delay_ = 0;
                this.bitField0_ &= -3;
                this.cost_ = 0;
                this.bitField0_ &= -5;
                this.extra_ = ByteString.EMPTY;
                this.bitField0_ &= -9;
                return this;
            }

            public ResponseLauQueryThirdUploadResult.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public ResponseLauQueryThirdUploadResult getDefaultInstanceForType() {
                return ResponseLauQueryThirdUploadResult.getDefaultInstance();
            }

            public ResponseLauQueryThirdUploadResult build() {
                ResponseLauQueryThirdUploadResult result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies the three ints and the extra reference into the new message and carries over
             * exactly the bits this builder has set.
             */
            public ResponseLauQueryThirdUploadResult buildPartial() {
                ResponseLauQueryThirdUploadResult result = new ResponseLauQueryThirdUploadResult(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.rcode_ = this.rcode_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.delay_ = this.delay_;
                if((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.cost_ = this.cost_;
                if((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.extra_ = this.extra_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Each present field goes through its setter, which also sets the matching bit here;
             * absent fields in other are ignored.
             */
            public ResponseLauQueryThirdUploadResult.Builder mergeFrom(ResponseLauQueryThirdUploadResult other) {
                if(other == ResponseLauQueryThirdUploadResult.getDefaultInstance()) {
                    return this;
                } else {
                    if(other.hasRcode()) {
                        this.setRcode(other.getRcode());
                    }

                    if(other.hasDelay()) {
                        this.setDelay(other.getDelay());
                    }

                    if(other.hasCost()) {
                        this.setCost(other.getCost());
                    }

                    if(other.hasExtra()) {
                        this.setExtra(other.getExtra());
                    }

                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges the parsed or partially parsed response into this builder; a parse failure is
             * rethrown after the merge.
             */
            public ResponseLauQueryThirdUploadResult.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ResponseLauQueryThirdUploadResult parsedMessage = null;

                try {
                    parsedMessage = ResponseLauQueryThirdUploadResult.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ResponseLauQueryThirdUploadResult)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasRcode() {
                return (this.bitField0_ & 1) == 1;
            }

            public int getRcode() {
                return this.rcode_;
            }

            /**
             * Marks rcode present with bit 1, so a value of 0 is still written.
             */
            public ResponseLauQueryThirdUploadResult.Builder setRcode(int value) {
                this.bitField0_ |= 1;
                this.rcode_ = value;
                return this;
            }

            public ResponseLauQueryThirdUploadResult.Builder clearRcode() {
                this.bitField0_ &= -2;
                this.rcode_ = 0;
                return this;
            }

            public boolean hasDelay() {
                return (this.bitField0_ & 2) == 2;
            }

            public int getDelay() {
                return this.delay_;
            }

            public ResponseLauQueryThirdUploadResult.Builder setDelay(int value) {
                this.bitField0_ |= 2;
                this.delay_ = value;
                return this;
            }

            public ResponseLauQueryThirdUploadResult.Builder clearDelay() {
                this.bitField0_ &= -3;
                this.delay_ = 0;
                return this;
            }

            public boolean hasCost() {
                return (this.bitField0_ & 4) == 4;
            }

            public int getCost() {
                return this.cost_;
            }

            public ResponseLauQueryThirdUploadResult.Builder setCost(int value) {
                this.bitField0_ |= 4;
                this.cost_ = value;
                return this;
            }

            public ResponseLauQueryThirdUploadResult.Builder clearCost() {
                this.bitField0_ &= -5;
                this.cost_ = 0;
                return this;
            }

            public boolean hasExtra() {
                return (this.bitField0_ & 8) == 8;
            }

            public ByteString getExtra() {
                return this.extra_;
            }

            /**
             * ByteString is immutable, so keeping the reference is enough; null is rejected before
             * any change.
             */
            public ResponseLauQueryThirdUploadResult.Builder setExtra(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.extra_ = value;
                    return this;
                }
            }

            /**
             * Restores the empty ByteString taken from the default instance and clears bit 8 with
             * -9.
             */
            public ResponseLauQueryThirdUploadResult.Builder clearExtra() {
                this.bitField0_ &= -9;
                this.extra_ = ResponseLauQueryThirdUploadResult.getDefaultInstance().getExtra();
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Read-only contract shared by the response and its Builder.
     */
    public interface ResponseLauQueryThirdUploadResultOrBuilder extends MessageLiteOrBuilder {
        boolean hasRcode();

        int getRcode();

        boolean hasDelay();

        int getDelay();

        boolean hasCost();

        int getCost();

        boolean hasExtra();

        ByteString getExtra();
    }

    /**
     * Request message with an embedded head at field 1, int64 uploadId and platform at fields 2
     * and 3, and a string hash at field 4.
     */
    public static final class RequestLauQueryThirdUploadResult extends GeneratedMessageLite implements RequestLauQueryThirdUploadResultOrBuilder {
        private static final RequestLauQueryThirdUploadResult defaultInstance = new RequestLauQueryThirdUploadResult(true);
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UPLOADID_FIELD_NUMBER = 2;
        public static final int PLATFORM_FIELD_NUMBER = 3;
        public static final int HASH_FIELD_NUMBER = 4;
        /**
         * Bits 1, 2, 4 and 8 mark head, uploadId, platform and hash as present.
         */
        private int bitField0_;
        /**
         * Starts as head's default instance through initFields, so getHead on a parsed message
         * without field 1 returns that default rather than null.
         */
        private head head_;
        private long uploadId_;
        private long platform_;
        private Object hash_;
        private final ByteString unknownFields;
        private int memoizedSerializedSize;
        private byte memoizedIsInitialized;
        public static Parser<RequestLauQueryThirdUploadResult> PARSER;
        private static final long serialVersionUID = 0L;

        private RequestLauQueryThirdUploadResult(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 as an embedded message. A second occurrence is merged
                        // into the first through a head builder, so fields from both appearances
                        // are combined.
                        case 10:
                            head.Builder subBuilder0 = null;
                            if((this.bitField0_ & 1) == 1) {
                                subBuilder0 = this.head_.toBuilder();
                            }

                            // Parses the length-delimited head bytes with head.PARSER before
                            // continuing with the outer tags.
                            this.head_ = input.readMessage(head.PARSER, extensionRegistry);
                            if(subBuilder0 != null) {
                                subBuilder0.mergeFrom(this.head_);
                                this.head_ = subBuilder0.buildPartial();
                            }

                            this.bitField0_ |= 1;
                            break;
                        // Tags 16 and 24 both read int64 varints, so uploadId and platform keep
                        // full 64-bit values.
                        case 16:
                            this.bitField0_ |= 2;
                            this.uploadId_ = input.readInt64();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.platform_ = input.readInt64();
                            break;
                        // Tag 34 stores hash as raw bytes; text decoding happens lazily in
                        // getHash.
                        case 34:
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 8;
                            this.hash_ = bs;
                            break;
                        default:
                            if(!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    ;
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        private RequestLauQueryThirdUploadResult(Builder builder) {
            super(builder);
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private RequestLauQueryThirdUploadResult(boolean noInit) {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        public static RequestLauQueryThirdUploadResult getDefaultInstance() {
            return defaultInstance;
        }

        public RequestLauQueryThirdUploadResult getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if(isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public boolean hasHead() {
            return (this.bitField0_ & 1) == 1;
        }

        public head getHead() {
            return this.head_;
        }

        public boolean hasUploadId() {
            return (this.bitField0_ & 2) == 2;
        }

        public long getUploadId() {
            return this.uploadId_;
        }

        public boolean hasPlatform() {
            return (this.bitField0_ & 4) == 4;
        }

        public long getPlatform() {
            return this.platform_;
        }

        public boolean hasHash() {
            return (this.bitField0_ & 8) == 8;
        }

        /**
         * Decodes hash on first use and caches the String only if the bytes are valid UTF-8,
         * leaving malformed bytes intact for re-serialization.
         */
        public String getHash() {
            Object ref = this.hash_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.hash_ = s;
                }

                return s;
            }
        }

        public ByteString getHashBytes() {
            Object ref = this.hash_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.hash_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Defaults: head's default instance, zero numbers and an empty hash, applied before
         * parsing so absent fields read as these values.
         */
        private void initFields() {
            this.head_ = head.getDefaultInstance();
            this.uploadId_ = 0L;
            this.platform_ = 0L;
            this.hash_ = "";
        }

        /**
         * Writes head as a length-prefixed embedded message, then the two int64 fields and hash,
         * each only when present, followed by unknown bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.head_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeInt64(2, this.uploadId_);
            }

            if((this.bitField0_ & 4) == 4) {
                output.writeInt64(3, this.platform_);
            }

            if((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, this.getHashBytes());
            }

            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Example without head: uploadId 123456 needs 1 tag + 3 varint bytes = 4, platform 2 needs
         * 2, and a 32-character ASCII hash needs 1 + 1 + 32 = 34, for a total of 40. A present
         * head adds its own size plus a tag byte and a length prefix.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.head_);
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeInt64Size(2, this.uploadId_);
                }

                if((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeInt64Size(3, this.platform_);
                }

                if((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeBytesSize(4, this.getHashBytes());
                }

                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static RequestLauQueryThirdUploadResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RequestLauQueryThirdUploadResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RequestLauQueryThirdUploadResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RequestLauQueryThirdUploadResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RequestLauQueryThirdUploadResult parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RequestLauQueryThirdUploadResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static RequestLauQueryThirdUploadResult parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RequestLauQueryThirdUploadResult parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RequestLauQueryThirdUploadResult parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RequestLauQueryThirdUploadResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<RequestLauQueryThirdUploadResult> getParserForType() {
            return PARSER;
        }

        public static RequestLauQueryThirdUploadResult.Builder newBuilder() {
            return Builder.create();
        }

        public RequestLauQueryThirdUploadResult.Builder newBuilderForType() {
            return newBuilder();
        }

        public static RequestLauQueryThirdUploadResult.Builder newBuilder(RequestLauQueryThirdUploadResult prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public RequestLauQueryThirdUploadResult.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Initializes the default request's fields, including head_, so the builder merge
            // checks compare against a fully set up object.
            defaultInstance.initFields();
            PARSER = new AbstractParser<RequestLauQueryThirdUploadResult>() {
                public RequestLauQueryThirdUploadResult parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new RequestLauQueryThirdUploadResult(input, extensionRegistry);
                }
            };
        }

        /**
         * Builder for the request; its string field, like the message's, holds either a String or
         * a ByteString.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RequestLauQueryThirdUploadResult, RequestLauQueryThirdUploadResult.Builder> implements RequestLauQueryThirdUploadResultOrBuilder {
            private int bitField0_;
            private head head_;
            private long uploadId_;
            private long platform_;
            private Object hash_;

            /**
             * Sets head_ and hash_ here instead of in field initializers; the resulting starting
             * state matches the message defaults.
             */
            private Builder() {
                this.head_ = head.getDefaultInstance();
                this.hash_ = "";
                this.maybeForceBuilderInitialization();
            }

            private static RequestLauQueryThirdUploadResult.Builder create() {
                return new RequestLauQueryThirdUploadResult.Builder();
            }

            /**
             * Resets head_ to head's default and the other fields to zero or empty, clearing bits
             * 1 to 8 one mask at a time.
             */
            public RequestLauQueryThirdUploadResult.Builder clear() {
                super.clear();
                this.head_ = head.getDefaultInstance();
                this.bitField0_ &= -2;
                this.uploadId_ = 0L;
                this.bitField0_ &= -3;
                this.platform_ = 0L;
                this.bitField0_ &= -5;
                this.hash_ = "";
                this.bitField0_ &= -9;
                return this;
            }

            public RequestLauQueryThirdUploadResult.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public RequestLauQueryThirdUploadResult getDefaultInstanceForType() {
                return RequestLauQueryThirdUploadResult.getDefaultInstance();
            }

            public RequestLauQueryThirdUploadResult build() {
                RequestLauQueryThirdUploadResult result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Shares head_ and hash_ by reference with the new message and rebuilds the bit mask
             * from this builder's bits.
             */
            public RequestLauQueryThirdUploadResult buildPartial() {
                RequestLauQueryThirdUploadResult result = new RequestLauQueryThirdUploadResult(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.head_ = this.head_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.uploadId_ = this.uploadId_;
                if((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.platform_ = this.platform_;
                if((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.hash_ = this.hash_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Merges head through mergeHead, so nested fields combine; the hash is copied as its
             * raw object to avoid decoding.
             */
            public RequestLauQueryThirdUploadResult.Builder mergeFrom(RequestLauQueryThirdUploadResult other) {
                if(other == RequestLauQueryThirdUploadResult.getDefaultInstance()) {
                    return this;
                } else {
                    if(other.hasHead()) {
                        this.mergeHead(other.getHead());
                    }

                    if(other.hasUploadId()) {
                        this.setUploadId(other.getUploadId());
                    }

                    if(other.hasPlatform()) {
                        this.setPlatform(other.getPlatform());
                    }

                    if(other.hasHash()) {
                        this.bitField0_ |= 8;
                        this.hash_ = other.hash_;
                    }

                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Keeps partially parsed fields by merging them in the finally block before any parse
             * error leaves this method.
             */
            public RequestLauQueryThirdUploadResult.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RequestLauQueryThirdUploadResult parsedMessage = null;

                try {
                    parsedMessage = RequestLauQueryThirdUploadResult.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RequestLauQueryThirdUploadResult)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasHead() {
                return (this.bitField0_ & 1) == 1;
            }

            public head getHead() {
                return this.head_;
            }

            /**
             * Replaces any earlier head outright and marks bit 1; null is refused first.
             */
            public RequestLauQueryThirdUploadResult.Builder setHead(head value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.head_ = value;
                    this.bitField0_ |= 1;
                    return this;
                }
            }

            /**
             * Calls build on the given head builder now, so later changes to that builder are not
             * seen here.
             */
            public RequestLauQueryThirdUploadResult.Builder setHead(head.Builder builderForValue) {
                this.head_ = builderForValue.build();
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Merges through head.newBuilder(existing).mergeFrom(value).buildPartial() only when
             * head is present and not the shared empty instance; otherwise it stores value as
             * given.
             */
            public RequestLauQueryThirdUploadResult.Builder mergeHead(head value) {
                if((this.bitField0_ & 1) == 1 && this.head_ != head.getDefaultInstance()) {
                    this.head_ = head.newBuilder(this.head_).mergeFrom(value).buildPartial();
                } else {
                    this.head_ = value;
                }

                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Restores head's default instance and clears bit 1, so the next mergeHead stores its
             * argument directly.
             */
            public RequestLauQueryThirdUploadResult.Builder clearHead() {
                this.head_ = head.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }

            public boolean hasUploadId() {
                return (this.bitField0_ & 2) == 2;
            }

            public long getUploadId() {
                return this.uploadId_;
            }

            /**
             * Any long is accepted; writeTo emits it as an int64 varint at field 2.
             */
            public RequestLauQueryThirdUploadResult.Builder setUploadId(long value) {
                this.bitField0_ |= 2;
                this.uploadId_ = value;
                return this;
            }

            public RequestLauQueryThirdUploadResult.Builder clearUploadId() {
                this.bitField0_ &= -3;
                this.uploadId_ = 0L;
                return this;
            }

            public boolean hasPlatform() {
                return (this.bitField0_ & 4) == 4;
            }

            public long getPlatform() {
                return this.platform_;
            }

            /**
             * platform here is a 64-bit number at field 3, unlike the string platform field of
             * StructLauThirdUploadWrap.
             */
            public RequestLauQueryThirdUploadResult.Builder setPlatform(long value) {
                this.bitField0_ |= 4;
                this.platform_ = value;
                return this;
            }

            public RequestLauQueryThirdUploadResult.Builder clearPlatform() {
                this.bitField0_ &= -5;
                this.platform_ = 0L;
                return this;
            }

            public boolean hasHash() {
                return (this.bitField0_ & 8) == 8;
            }

            public String getHash() {
                Object ref = this.hash_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.hash_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getHashBytes() {
                Object ref = this.hash_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.hash_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Stores the String and marks bit 8; getHashBytes encodes it on demand.
             */
            public RequestLauQueryThirdUploadResult.Builder setHash(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.hash_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 8 with -9 and restores the default instance's empty hash.
             */
            public RequestLauQueryThirdUploadResult.Builder clearHash() {
                this.bitField0_ &= -9;
                this.hash_ = RequestLauQueryThirdUploadResult.getDefaultInstance().getHash();
                return this;
            }

            /**
             * Raw bytes are kept without validation, so writeTo emits them exactly.
             */
            public RequestLauQueryThirdUploadResult.Builder setHashBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.hash_ = value;
                    return this;
                }
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Read-only contract for the query request and its Builder.
     */
    public interface RequestLauQueryThirdUploadResultOrBuilder extends MessageLiteOrBuilder {
        boolean hasHead();

        head getHead();

        boolean hasUploadId();

        long getUploadId();

        boolean hasPlatform();

        long getPlatform();

        boolean hasHash();

        String getHash();

        ByteString getHashBytes();
    }

    /**
     * Response message with five int32 fields, rcode, offset, length, flag and cost, at numbers 1
     * to 5 and opaque bytes extra at number 6.
     */
    public static final class ResponseLauAsyncUpload extends GeneratedMessageLite implements ResponseLauAsyncUploadOrBuilder {
        private static final ResponseLauAsyncUpload defaultInstance = new ResponseLauAsyncUpload(true);
        public static final int RCODE_FIELD_NUMBER = 1;
        public static final int OFFSET_FIELD_NUMBER = 2;
        public static final int LENGTH_FIELD_NUMBER = 3;
        public static final int FLAG_FIELD_NUMBER = 4;
        public static final int COST_FIELD_NUMBER = 5;
        public static final int EXTRA_FIELD_NUMBER = 6;
        /**
         * Bits 1, 2, 4, 8, 16 and 32 mark the six fields in declaration order.
         */
        private int bitField0_;
        private int rcode_;
        private int offset_;
        private int length_;
        private int flag_;
        private int cost_;
        private ByteString extra_;
        private final ByteString unknownFields;
        private int memoizedSerializedSize;
        private byte memoizedIsInitialized;
        public static Parser<ResponseLauAsyncUpload> PARSER;
        private static final long serialVersionUID = 0L;

        private ResponseLauAsyncUpload(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        // Tags 8, 16, 24, 32 and 40 are the varint fields 1 to 5, and tag 50 is
                        // field 6 as length-delimited bytes, 6*8+2.
                        case 8:
                            this.bitField0_ |= 1;
                            this.rcode_ = input.readInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.offset_ = input.readInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.length_ = input.readInt32();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.flag_ = input.readInt32();
                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            this.cost_ = input.readInt32();
                            break;
                        case 50:
                            this.bitField0_ |= 32;
                            // extra is stored as read, with no text conversion at any later point.
                            this.extra_ = input.readBytes();
                            break;
                        default:
                            if(!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly parsed response is attached so builder merges keep what was decoded
                // before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    ;
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        private ResponseLauAsyncUpload(Builder builder) {
            super(builder);
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private ResponseLauAsyncUpload(boolean noInit) {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        public static ResponseLauAsyncUpload getDefaultInstance() {
            return defaultInstance;
        }

        public ResponseLauAsyncUpload getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if(isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public boolean hasRcode() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getRcode() {
            return this.rcode_;
        }

        public boolean hasOffset() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getOffset() {
            return this.offset_;
        }

        public boolean hasLength() {
            return (this.bitField0_ & 4) == 4;
        }

        public int getLength() {
            return this.length_;
        }

        public boolean hasFlag() {
            return (this.bitField0_ & 8) == 8;
        }

        public int getFlag() {
            return this.flag_;
        }

        public boolean hasCost() {
            return (this.bitField0_ & 16) == 16;
        }

        public int getCost() {
            return this.cost_;
        }

        public boolean hasExtra() {
            return (this.bitField0_ & 32) == 32;
        }

        public ByteString getExtra() {
            return this.extra_;
        }

        /**
         * All five ints start at 0 and extra at the empty ByteString, so absent fields never read
         * as null.
         */
        private void initFields() {
            this.rcode_ = 0;
            this.offset_ = 0;
            this.length_ = 0;
            this.flag_ = 0;
            this.cost_ = 0;
            this.extra_ = ByteString.EMPTY;
        }

        /**
         * Writes the present fields in number order, then unknown bytes; a present field with
         * value 0 still costs two bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.rcode_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeInt32(2, this.offset_);
            }

            if((this.bitField0_ & 4) == 4) {
                output.writeInt32(3, this.length_);
            }

            if((this.bitField0_ & 8) == 8) {
                output.writeInt32(4, this.flag_);
            }

            if((this.bitField0_ & 16) == 16) {
                output.writeInt32(5, this.cost_);
            }

            if((this.bitField0_ & 32) == 32) {
                output.writeBytes(6, this.extra_);
            }

            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Example: rcode 0, offset 65536 and length 4096 give (1+1) + (1 + 3) + (1 + 2) = 9 bytes,
         * because 65536 needs three varint bytes and 4096 needs two.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeInt32Size(1, this.rcode_);
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeInt32Size(2, this.offset_);
                }

                if((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeInt32Size(3, this.length_);
                }

                if((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeInt32Size(4, this.flag_);
                }

                if((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeInt32Size(5, this.cost_);
                }

                if((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.computeBytesSize(6, this.extra_);
                }

                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ResponseLauAsyncUpload parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ResponseLauAsyncUpload parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ResponseLauAsyncUpload parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ResponseLauAsyncUpload parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ResponseLauAsyncUpload parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ResponseLauAsyncUpload parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ResponseLauAsyncUpload parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ResponseLauAsyncUpload parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ResponseLauAsyncUpload parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ResponseLauAsyncUpload parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<ResponseLauAsyncUpload> getParserForType() {
            return PARSER;
        }

        public static ResponseLauAsyncUpload.Builder newBuilder() {
            return Builder.create();
        }

        public ResponseLauAsyncUpload.Builder newBuilderForType() {
            return newBuilder();
        }

        public static ResponseLauAsyncUpload.Builder newBuilder(ResponseLauAsyncUpload prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public ResponseLauAsyncUpload.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Gives the default response its zero and empty values before PARSER is built.
            defaultInstance.initFields();
            PARSER = new AbstractParser<ResponseLauAsyncUpload>() {
                public ResponseLauAsyncUpload parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new ResponseLauAsyncUpload(input, extensionRegistry);
                }
            };
        }

        /**
         * Builder for the response; all six bits start cleared and extra_ starts empty.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ResponseLauAsyncUpload, ResponseLauAsyncUpload.Builder> implements ResponseLauAsyncUploadOrBuilder {
            private int bitField0_;
            private int rcode_;
            private int offset_;
            private int length_;
            private int flag_;
            private int cost_;
            private ByteString extra_ = ByteString.EMPTY;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static ResponseLauAsyncUpload.Builder create() {
                return new ResponseLauAsyncUpload.Builder();
            }

            /**
             * Clears the six bits with -2, -3, -5, -9, -17 and -33, each the complement of a
             * single bit, restoring every default.
             */
            public ResponseLauAsyncUpload.Builder clear() {
                super.clear();
                this.rcode_ = 0;
                this.bitField0_ &= -2;
                this.offset_ = 0;
                this.bitField0_ &= -3;
                this.length_ = 0;
                this.bitField0_ &= -5;
                this.flag_ = 0;
                this.bitField0_ &= -9;
                this.cost_ = 0;
                this.bitField0_ &= -17;
                this.extra_ = ByteString.EMPTY;
                this.bitField0_ &= -33;
                return this;
            }

            public ResponseLauAsyncUpload.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public ResponseLauAsyncUpload getDefaultInstanceForType() {
                return ResponseLauAsyncUpload.getDefaultInstance();
            }

            public ResponseLauAsyncUpload build() {
                ResponseLauAsyncUpload result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Carries over all six values and exactly the bits set on this builder into the new
             * response.
             */
            public ResponseLauAsyncUpload buildPartial() {
                ResponseLauAsyncUpload result = new ResponseLauAsyncUpload(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.rcode_ = this.rcode_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.offset_ = this.offset_;
                if((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.length_ = this.length_;
                if((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.flag_ = this.flag_;
                if((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.cost_ = this.cost_;
                if((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.extra_ = this.extra_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Each present field goes through its setter, so both value and bit are updated;
             * other's unknown bytes are appended.
             */
            public ResponseLauAsyncUpload.Builder mergeFrom(ResponseLauAsyncUpload other) {
                if(other == ResponseLauAsyncUpload.getDefaultInstance()) {
                    return this;
                } else {
                    if(other.hasRcode()) {
                        this.setRcode(other.getRcode());
                    }

                    if(other.hasOffset()) {
                        this.setOffset(other.getOffset());
                    }

                    if(other.hasLength()) {
                        this.setLength(other.getLength());
                    }

                    if(other.hasFlag()) {
                        this.setFlag(other.getFlag());
                    }

                    if(other.hasCost()) {
                        this.setCost(other.getCost());
                    }

                    if(other.hasExtra()) {
                        this.setExtra(other.getExtra());
                    }

                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges the parsed response, or the partial result attached to a parse error, before
             * returning or rethrowing.
             */
            public ResponseLauAsyncUpload.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ResponseLauAsyncUpload parsedMessage = null;

                try {
                    parsedMessage = ResponseLauAsyncUpload.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ResponseLauAsyncUpload)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasRcode() {
                return (this.bitField0_ & 1) == 1;
            }

            public int getRcode() {
                return this.rcode_;
            }

            public ResponseLauAsyncUpload.Builder setRcode(int value) {
                this.bitField0_ |= 1;
                this.rcode_ = value;
                return this;
            }

            public ResponseLauAsyncUpload.Builder clearRcode() {
                this.bitField0_ &= -2;
                this.rcode_ = 0;
                return this;
            }

            public boolean hasOffset() {
                return (this.bitField0_ & 2) == 2;
            }

            public int getOffset() {
                return this.offset_;
            }

            /**
             * Marks offset present with bit 2 even for 0.
             */
            public ResponseLauAsyncUpload.Builder setOffset(int value) {
                this.bitField0_ |= 2;
                this.offset_ = value;
                return this;
            }

            public ResponseLauAsyncUpload.Builder clearOffset() {
                this.bitField0_ &= -3;
                this.offset_ = 0;
                return this;
            }

            public boolean hasLength() {
                return (this.bitField0_ & 4) == 4;
            }

            public int getLength() {
                return this.length_;
            }

            public ResponseLauAsyncUpload.Builder setLength(int value) {
                this.bitField0_ |= 4;
                this.length_ = value;
                return this;
            }

            public ResponseLauAsyncUpload.Builder clearLength() {
                this.bitField0_ &= -5;
                this.length_ = 0;
                return this;
            }

            public boolean hasFlag() {
                return (this.bitField0_ & 8) == 8;
            }

            public int getFlag() {
                return this.flag_;
            }

            public ResponseLauAsyncUpload.Builder setFlag(int value) {
                this.bitField0_ |= 8;
                this.flag_ = value;
                return this;
            }

            public ResponseLauAsyncUpload.Builder clearFlag() {
                this.bitField0_ &= -9;
                this.flag_ = 0;
                return this;
            }

            public boolean hasCost() {
                return (this.bitField0_ & 16) == 16;
            }

            public int getCost() {
                return this.cost_;
            }

            public ResponseLauAsyncUpload.Builder setCost(int value) {
                this.bitField0_ |= 16;
                this.cost_ = value;
                return this;
            }

            public ResponseLauAsyncUpload.Builder clearCost() {
                this.bitField0_ &= -17;
                this.cost_ = 0;
                return this;
            }

            public boolean hasExtra() {
                return (this.bitField0_ & 32) == 32;
            }

            public ByteString getExtra() {
                return this.extra_;
            }

            /**
             * Rejects null; any other ByteString, including an empty one, marks extra present with
             * bit 32.
             */
            public ResponseLauAsyncUpload.Builder setExtra(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 32;
                    this.extra_ = value;
                    return this;
                }
            }

            /**
             * Restores the empty default and clears bit 32 with -33.
             */
            public ResponseLauAsyncUpload.Builder clearExtra() {
                this.bitField0_ &= -33;
                this.extra_ = ResponseLauAsyncUpload.getDefaultInstance().getExtra();
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Read-only contract for the upload response and its Builder.
     */
    public interface ResponseLauAsyncUploadOrBuilder extends MessageLiteOrBuilder {
        boolean hasRcode();

        int getRcode();

        boolean hasOffset();

        int getOffset();

        boolean hasLength();

        int getLength();

        boolean hasFlag();

        int getFlag();

        boolean hasCost();

        int getCost();

        boolean hasExtra();

        ByteString getExtra();
    }

    /**
     * Request message with an embedded head, an int64 uploadId, int32 offset and length, a string
     * md5, raw bytes buffer and an int32 flag, at field numbers 1 to 7.
     */
    public static final class RequestLauAsyncUpload extends GeneratedMessageLite implements RequestLauAsyncUploadOrBuilder {
        private static final RequestLauAsyncUpload defaultInstance = new RequestLauAsyncUpload(true);
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UPLOADID_FIELD_NUMBER = 2;
        public static final int OFFSET_FIELD_NUMBER = 3;
        public static final int LENGTH_FIELD_NUMBER = 4;
        public static final int MD5_FIELD_NUMBER = 5;
        public static final int BUFFER_FIELD_NUMBER = 6;
        public static final int FLAG_FIELD_NUMBER = 7;
        /**
         * Bits 1 to 64 mark head, uploadId, offset, length, md5, buffer and flag in that order.
         */
        private int bitField0_;
        private head head_;
        private long uploadId_;
        private int offset_;
        private int length_;
        /**
         * md5 holds a String or the wire ByteString and is converted lazily by its getters.
         */
        private Object md5_;
        /**
         * buffer is kept only as a ByteString with no text view, so arbitrary bytes round-trip
         * exactly.
         */
        private ByteString buffer_;
        private int flag_;
        private final ByteString unknownFields;
        private int memoizedSerializedSize;
        private byte memoizedIsInitialized;
        public static Parser<RequestLauAsyncUpload> PARSER;
        private static final long serialVersionUID = 0L;

        private RequestLauAsyncUpload(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1. A repeated head is merged into the earlier one
                        // through a head builder instead of replacing it.
                        case 10:
                            head.Builder subBuilder0 = null;
                            if((this.bitField0_ & 1) == 1) {
                                subBuilder0 = this.head_.toBuilder();
                            }

                            this.head_ = input.readMessage(head.PARSER, extensionRegistry);
                            if(subBuilder0 != null) {
                                subBuilder0.mergeFrom(this.head_);
                                this.head_ = subBuilder0.buildPartial();
                            }

                            this.bitField0_ |= 1;
                            break;
                        // Tag 16 reads uploadId as int64; tags 24 and 32 read offset and length as
                        // int32.
                        case 16:
                            this.bitField0_ |= 2;
                            this.uploadId_ = input.readInt64();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.offset_ = input.readInt32();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.length_ = input.readInt32();
                            break;
                        // Tag 42 is field 5 (5*8+2); md5 is stored undecoded until getMd5 runs.
                        case 42:
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 16;
                            this.md5_ = bs;
                            break;
                        // Tag 50 is field 6; the buffer bytes are kept as read.
                        case 50:
                            this.bitField0_ |= 32;
                            this.buffer_ = input.readBytes();
                            break;
                        // Tag 56 is field 7 as a varint, read as int32.
                        case 56:
                            this.bitField0_ |= 64;
                            this.flag_ = input.readInt32();
                            break;
                        default:
                            if(!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial request, including any head read so far, is attached to the
                // exception for builder merges.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    ;
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        private RequestLauAsyncUpload(Builder builder) {
            super(builder);
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private RequestLauAsyncUpload(boolean noInit) {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        public static RequestLauAsyncUpload getDefaultInstance() {
            return defaultInstance;
        }

        public RequestLauAsyncUpload getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if(isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public boolean hasHead() {
            return (this.bitField0_ & 1) == 1;
        }

        public head getHead() {
            return this.head_;
        }

        public boolean hasUploadId() {
            return (this.bitField0_ & 2) == 2;
        }

        public long getUploadId() {
            return this.uploadId_;
        }

        public boolean hasOffset() {
            return (this.bitField0_ & 4) == 4;
        }

        public int getOffset() {
            return this.offset_;
        }

        public boolean hasLength() {
            return (this.bitField0_ & 8) == 8;
        }

        public int getLength() {
            return this.length_;
        }

        public boolean hasMd5() {
            return (this.bitField0_ & 16) == 16;
        }

        /**
         * Decodes md5 lazily and caches the String only when the stored bytes are valid UTF-8.
         */
        public String getMd5() {
            Object ref = this.md5_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.md5_ = s;
                }

                return s;
            }
        }

        public ByteString getMd5Bytes() {
            Object ref = this.md5_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.md5_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasBuffer() {
            return (this.bitField0_ & 32) == 32;
        }

        /**
         * Returns ByteString.EMPTY when field 6 was absent, because initFields starts it there.
         */
        public ByteString getBuffer() {
            return this.buffer_;
        }

        public boolean hasFlag() {
            return (this.bitField0_ & 64) == 64;
        }

        public int getFlag() {
            return this.flag_;
        }

        /**
         * Defaults for all seven fields; head_ points at head's default instance and buffer_ at
         * the empty ByteString.
         */
        private void initFields() {
            this.head_ = head.getDefaultInstance();
            this.uploadId_ = 0L;
            this.offset_ = 0;
            this.length_ = 0;
            this.md5_ = "";
            this.buffer_ = ByteString.EMPTY;
            this.flag_ = 0;
        }

        /**
         * Writes the seven fields in number order when present, with head length-prefixed and
         * buffer copied as raw bytes, then the unknown fields.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.head_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeInt64(2, this.uploadId_);
            }

            if((this.bitField0_ & 4) == 4) {
                output.writeInt32(3, this.offset_);
            }

            if((this.bitField0_ & 8) == 8) {
                output.writeInt32(4, this.length_);
            }

            if((this.bitField0_ & 16) == 16) {
                output.writeBytes(5, this.getMd5Bytes());
            }

            if((this.bitField0_ & 32) == 32) {
                output.writeBytes(6, this.buffer_);
            }

            if((this.bitField0_ & 64) == 64) {
                output.writeInt32(7, this.flag_);
            }

            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Example: a 65536-byte buffer needs 1 tag + 3 length bytes + 65536 = 65540, and a
         * 32-character ASCII md5 needs 1 + 1 + 32 = 34. Because the total is an int, the sum of
         * all fields must stay within int range.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.head_);
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeInt64Size(2, this.uploadId_);
                }

                if((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeInt32Size(3, this.offset_);
                }

                if((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeInt32Size(4, this.length_);
                }

                if((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeBytesSize(5, this.getMd5Bytes());
                }

                if((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.computeBytesSize(6, this.buffer_);
                }

                if((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.computeInt32Size(7, this.flag_);
                }

                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static RequestLauAsyncUpload parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RequestLauAsyncUpload parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RequestLauAsyncUpload parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RequestLauAsyncUpload parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RequestLauAsyncUpload parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RequestLauAsyncUpload parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static RequestLauAsyncUpload parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RequestLauAsyncUpload parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RequestLauAsyncUpload parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RequestLauAsyncUpload parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public Parser<RequestLauAsyncUpload> getParserForType() {
            return PARSER;
        }

        public static RequestLauAsyncUpload.Builder newBuilder() {
            return Builder.create();
        }

        public RequestLauAsyncUpload.Builder newBuilderForType() {
            return newBuilder();
        }

        public static RequestLauAsyncUpload.Builder newBuilder(RequestLauAsyncUpload prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public RequestLauAsyncUpload.Builder toBuilder() {
            return newBuilder(this);
        }

        static {
            // Initializes the default request, including head_ and buffer_, before PARSER is
            // created.
            defaultInstance.initFields();
            PARSER = new AbstractParser<RequestLauAsyncUpload>() {
                public RequestLauAsyncUpload parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new RequestLauAsyncUpload(input, extensionRegistry);
                }
            };
        }

        /**
         * Builder for the upload request; head_, md5_ and buffer_ get their defaults in the
         * constructor.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RequestLauAsyncUpload, RequestLauAsyncUpload.Builder> implements RequestLauAsyncUploadOrBuilder {
            private int bitField0_;
            private head head_;
            private long uploadId_;
            private int offset_;
            private int length_;
            private Object md5_;
            private ByteString buffer_;
            private int flag_;

            /**
             * Setting these three reference fields here keeps getters on a fresh builder from
             * returning null.
             */
            private Builder() {
                this.head_ = head.getDefaultInstance();
                this.md5_ = "";
                this.buffer_ = ByteString.EMPTY;
                this.maybeForceBuilderInitialization();
            }

            private static RequestLauAsyncUpload.Builder create() {
                return new RequestLauAsyncUpload.Builder();
            }

            /**
             * Resets every field to its default and clears each of the seven bits with its
             * complement mask.
             */
            public RequestLauAsyncUpload.Builder clear() {
                super.clear();
                this.head_ = head.getDefaultInstance();
                this.bitField0_ &= -2;
                this.uploadId_ = 0L;
                this.bitField0_ &= -3;
                this.offset_ = 0;
                this.bitField0_ &= -5;
                this.length_ = 0;
                this.bitField0_ &= -9;
                this.md5_ = "";
                this.bitField0_ &= -17;
                this.buffer_ = ByteString.EMPTY;
                this.bitField0_ &= -33;
                this.flag_ = 0;
                this.bitField0_ &= -65;
                return this;
            }

            public RequestLauAsyncUpload.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public RequestLauAsyncUpload getDefaultInstanceForType() {
                return RequestLauAsyncUpload.getDefaultInstance();
            }

            public RequestLauAsyncUpload build() {
                RequestLauAsyncUpload result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * The buffer reference is shared with the new message; ByteString is immutable, so the
             * builder can be reused without affecting it.
             */
            public RequestLauAsyncUpload buildPartial() {
                RequestLauAsyncUpload result = new RequestLauAsyncUpload(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.head_ = this.head_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.uploadId_ = this.uploadId_;
                if((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.offset_ = this.offset_;
                if((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.length_ = this.length_;
                if((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.md5_ = this.md5_;
                if((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.buffer_ = this.buffer_;
                if((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                result.flag_ = this.flag_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Merges head through mergeHead, copies md5 as its raw object, and sends the other
             * present fields through their setters.
             */
            public RequestLauAsyncUpload.Builder mergeFrom(RequestLauAsyncUpload other) {
                if(other == RequestLauAsyncUpload.getDefaultInstance()) {
                    return this;
                } else {
                    if(other.hasHead()) {
                        this.mergeHead(other.getHead());
                    }

                    if(other.hasUploadId()) {
                        this.setUploadId(other.getUploadId());
                    }

                    if(other.hasOffset()) {
                        this.setOffset(other.getOffset());
                    }

                    if(other.hasLength()) {
                        this.setLength(other.getLength());
                    }

                    if(other.hasMd5()) {
                        this.bitField0_ |= 16;
                        this.md5_ = other.md5_;
                    }

                    if(other.hasBuffer()) {
                        this.setBuffer(other.getBuffer());
                    }

                    if(other.hasFlag()) {
                        this.setFlag(other.getFlag());
                    }

                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * A parse error still leaves this builder holding the fields read before it, because
             * the merge runs in the finally block.
             */
            public RequestLauAsyncUpload.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RequestLauAsyncUpload parsedMessage = null;

                try {
                    parsedMessage = RequestLauAsyncUpload.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RequestLauAsyncUpload)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasHead() {
                return (this.bitField0_ & 1) == 1;
            }

            public head getHead() {
                return this.head_;
            }

            public RequestLauAsyncUpload.Builder setHead(head value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.head_ = value;
                    this.bitField0_ |= 1;
                    return this;
                }
            }

            public RequestLauAsyncUpload.Builder setHead(head.Builder builderForValue) {
                this.head_ = builderForValue.build();
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Combines with an existing non-default head through a head builder; if no head is
             * present yet, value is stored directly.
             */
            public RequestLauAsyncUpload.Builder mergeHead(head value) {
                if((this.bitField0_ & 1) == 1 && this.head_ != head.getDefaultInstance()) {
                    this.head_ = head.newBuilder(this.head_).mergeFrom(value).buildPartial();
                } else {
                    this.head_ = value;
                }

                this.bitField0_ |= 1;
                return this;
            }

            public RequestLauAsyncUpload.Builder clearHead() {
                this.head_ = head.getDefaultInstance();
                this.bitField0_ &= -2;
                return this;
            }

            public boolean hasUploadId() {
                return (this.bitField0_ & 2) == 2;
            }

            public long getUploadId() {
                return this.uploadId_;
            }

            public RequestLauAsyncUpload.Builder setUploadId(long value) {
                this.bitField0_ |= 2;
                this.uploadId_ = value;
                return this;
            }

            public RequestLauAsyncUpload.Builder clearUploadId() {
                this.bitField0_ &= -3;
                this.uploadId_ = 0L;
                return this;
            }

            public boolean hasOffset() {
                return (this.bitField0_ & 4) == 4;
            }

            public int getOffset() {
                return this.offset_;
            }

            public RequestLauAsyncUpload.Builder setOffset(int value) {
                this.bitField0_ |= 4;
                this.offset_ = value;
                return this;
            }

            public RequestLauAsyncUpload.Builder clearOffset() {
                this.bitField0_ &= -5;
                this.offset_ = 0;
                return this;
            }

            public boolean hasLength() {
                return (this.bitField0_ & 8) == 8;
            }

            public int getLength() {
                return this.length_;
            }

            public RequestLauAsyncUpload.Builder setLength(int value) {
                this.bitField0_ |= 8;
                this.length_ = value;
                return this;
            }

            public RequestLauAsyncUpload.Builder clearLength() {
                this.bitField0_ &= -9;
                this.length_ = 0;
                return this;
            }

            public boolean hasMd5() {
                return (this.bitField0_ & 16) == 16;
            }

            public String getMd5() {
                Object ref = this.md5_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.md5_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getMd5Bytes() {
                Object ref = this.md5_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.md5_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Marks md5 present with bit 16 after the null check; getMd5Bytes encodes it when
             * first needed.
             */
            public RequestLauAsyncUpload.Builder setMd5(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 16;
                    this.md5_ = value;
                    return this;
                }
            }

            /**
             * Clears bit 16 with -17 and restores the empty md5 from the default instance.
             */
            public RequestLauAsyncUpload.Builder clearMd5() {
                this.bitField0_ &= -17;
                this.md5_ = RequestLauAsyncUpload.getDefaultInstance().getMd5();
                return this;
            }

            /**
             * Stores md5 bytes unvalidated; getMd5 later returns a decoded String and caches it
             * only if the bytes are valid UTF-8.
             */
            public RequestLauAsyncUpload.Builder setMd5Bytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 16;
                    this.md5_ = value;
                    return this;
                }
            }

            public boolean hasBuffer() {
                return (this.bitField0_ & 32) == 32;
            }

            public ByteString getBuffer() {
                return this.buffer_;
            }

            /**
             * Keeps the given ByteString reference and marks bit 32; null is rejected.
             */
            public RequestLauAsyncUpload.Builder setBuffer(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 32;
                    this.buffer_ = value;
                    return this;
                }
            }

            /**
             * Restores the empty buffer from the default instance and clears bit 32 with -33.
             */
            public RequestLauAsyncUpload.Builder clearBuffer() {
                this.bitField0_ &= -33;
                this.buffer_ = RequestLauAsyncUpload.getDefaultInstance().getBuffer();
                return this;
            }

            public boolean hasFlag() {
                return (this.bitField0_ & 64) == 64;
            }

            public int getFlag() {
                return this.flag_;
            }

            /**
             * Marks flag present with bit 64 for any value, including 0.
             */
            public RequestLauAsyncUpload.Builder setFlag(int value) {
                this.bitField0_ |= 64;
                this.flag_ = value;
                return this;
            }

            public RequestLauAsyncUpload.Builder clearFlag() {
                this.bitField0_ &= -65;
                this.flag_ = 0;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Read-only contract for the upload request and its Builder, exposing md5 as text or bytes and
     * buffer as bytes only.
     */
    public interface RequestLauAsyncUploadOrBuilder extends MessageLiteOrBuilder {
        boolean hasHead();

        head getHead();

        boolean hasUploadId();

        long getUploadId();

        boolean hasOffset();

        int getOffset();

        boolean hasLength();

        int getLength();

        boolean hasMd5();

        String getMd5();

        ByteString getMd5Bytes();

        boolean hasBuffer();

        ByteString getBuffer();

        boolean hasFlag();

        int getFlag();
    }
}
