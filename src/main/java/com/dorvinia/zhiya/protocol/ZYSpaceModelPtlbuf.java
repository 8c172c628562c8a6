/*
 * Defines four immutable protocol-buffer lite message types, Space, SpaceExtra, SpaceActive and
 * SpaceSeat. Each has a mutable Builder and a read-only OrBuilder interface that both the message
 * and its builder implement. Bytes come in through a static PARSER, whose parsePartialFrom runs a
 * private constructor. That constructor reads tagged fields, records each optional field it sees
 * in a presence bit mask, and keeps unrecognized fields as raw bytes. Bytes go out through
 * writeTo, which first memoizes getSerializedSize and then writes only the present fields followed
 * by those raw bytes. Builders collect values, then buildPartial copies them into a fresh message,
 * remapping presence bits where the two layouts differ.
 */
package com.dorvinia.zhiya.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the nested message types as a namespace only; the private constructor keeps it from being
 * instantiated.
 */
public final class ZYSpaceModelPtlbuf {
  private ZYSpaceModelPtlbuf() {
  }

  /**
   * Empty because no message in this holder adds extensions, so there is nothing to put into the
   * registry.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Immutable message with a party id, a repeated list of online users, an online count, a
   * sub-party type and a permission owner. Every optional scalar carries a presence bit in
   * bitField0_, so an explicit zero can be told apart from an absent field.
   */
  public static final class Space extends GeneratedMessageLite implements SpaceOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Entry point for every static parseFrom overload. parsePartialFrom builds the message
     * straight from the stream through the private parsing constructor. The library's completing
     * parse variants then check isInitialized, which in this class always passes.
     */
    public static Parser<Space> PARSER = new AbstractParser<Space>() {
      @Override
      public Space parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Space(input, extensionRegistry);
      }
    };
    /**
     * Shared all-defaults instance, filled in by the static initializer at the end of the class.
     * mergeFrom compares against it by identity to skip a merge that could change nothing.
     */
    private static final Space defaultInstance;
    /**
     * Raw wire bytes of any tags this class does not recognize. They are kept so writeTo can
     * re-emit them unchanged and Builder.mergeFrom can concatenate them.
     */
    private final ByteString unknownFields;

    // Used by the builder
    private Space(GeneratedMessageLite.Builder builder) {
      // Only the builder's unknown fields are taken here; the field values and the presence mask
      // are assigned afterwards by Builder.buildPartial.
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    // Used only for the default instance
    private Space(boolean noInit) {
      // Leaves every field unset. The static initializer must call initFields right after this, or
      // the list and message getters on the default instance would return null.
      unknownFields = ByteString.EMPTY;
    }

    public static Space getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public Space getDefaultInstanceForType() {
      return defaultInstance;
    }

    private Space(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Seeds defaults first, so any field missing from the input, or not reached because parsing
      // failed midway, still has a non-null default value.
      initFields();
      // Local flag, separate from bitField0_. Its bit 0x02 records that onlineUsers_ has been
      // replaced by a private ArrayList, which is needed because the default set by initFields is
      // an immutable empty list that cannot be added to.
      int mutable_bitField0_ = 0;
      // Unknown fields are re-encoded into this in-memory buffer as they are skipped, then frozen
      // into unknownFields in the finally block.
      ByteString.Output unknownFieldsOutput = ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of input. Any other tag packs the field number and wire
          // type as (number << 3) | type, which is how the case labels below are derived.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Unrecognized tag: its bytes are copied into the unknown-field buffer.
            // parseUnknownField returns false for an end-group tag, and that also ends this
            // message.
            default: {
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8. A later occurrence of
            // the same tag overwrites the earlier value.
            case 8: {
              bitField0_ |= 0x00000001;
              partyId_ = input.readInt64();
              break;
            }
            // Tag 18 is field 2, length-delimited: 2 << 3 | 2 = 18. Each occurrence appends one
            // nested simpleUser, so the list keeps wire order. The first occurrence swaps the
            // immutable default for a fresh ArrayList and sets the local flag.
            case 18: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                onlineUsers_ = new ArrayList<ZYComuserModelPtlbuf.simpleUser>();
                mutable_bitField0_ |= 0x00000002;
              }
              onlineUsers_.add(input.readMessage(ZYComuserModelPtlbuf.simpleUser.PARSER, extensionRegistry));
              break;
            }
            // Tag 24 is field 3 as a varint. Its presence bit in the message is 0x02, not the
            // builder's 0x04, because the message mask reserves no slot for the repeated field.
            case 24: {
              bitField0_ |= 0x00000002;
              onlineCount_ = input.readInt64();
              break;
            }
            // Tag 32 is field 4 as a varint, read as a 32-bit int; a later occurrence overwrites
            // the earlier one.
            case 32: {
              bitField0_ |= 0x00000004;
              subPartyType_ = input.readInt32();
              break;
            }
            // Tag 42 is field 5, length-delimited: 5 << 3 | 2 = 42. If the field already appeared
            // earlier in the same input, the new occurrence is merged into the earlier value
            // instead of replacing it.
            case 42: {
              ZYComuserModelPtlbuf.simpleUser.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) {
                subBuilder = permissionOwner_.toBuilder();
              }
              permissionOwner_ = input.readMessage(ZYComuserModelPtlbuf.simpleUser.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(permissionOwner_);
                permissionOwner_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching the partly filled message lets Builder.mergeFrom(CodedInputStream, ...) merge
        // whatever was decoded before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O errors are converted so that callers see a single exception type, which also
        // carries the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even a partial message handed out through the
        // exception holds a read-only list.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          onlineUsers_ = Collections.unmodifiableList(onlineUsers_);
        }
        try {
          // Pushes any bytes still buffered in the coded stream into unknownFieldsOutput before it
          // becomes a ByteString; without the flush, trailing unknown fields could be lost.
          unknownFieldsCodedOutput.flush();
        } catch (IOException e) {
          // flushing into an in-memory buffer; nothing to handle
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }

    /**
     * Lets generic library code parse another Space without knowing the concrete type.
     */
    @Override
    public Parser<Space> getParserForType() {
      return PARSER;
    }

    /**
     * Wire field number. writeTo and getSerializedSize pass the literal 1, so changing this
     * constant alone does not change the encoding; the same holds for the other field-number
     * constants below.
     */
    public static final int PARTYID_FIELD_NUMBER = 1;
    private long partyId_;
    /**
     * True only when field 1 was parsed or set on a builder. getPartyId returns 0 when the field
     * is absent, so check this first to tell an absent field from a real zero.
     */
    public boolean hasPartyId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getPartyId() {
      return partyId_;
    }

    public static final int ONLINEUSERS_FIELD_NUMBER = 2;
    private List<ZYComuserModelPtlbuf.simpleUser> onlineUsers_;
    /**
     * Returns the stored list without copying. Every path that fills it, parsing or buildPartial,
     * leaves it as a read-only wrapper or as the immutable empty list, so callers cannot change a
     * built message through it.
     */
    public List<ZYComuserModelPtlbuf.simpleUser> getOnlineUsersList() {
      return onlineUsers_;
    }
    /**
     * Same list, typed as OrBuilder views; each simpleUser element serves as its own OrBuilder.
     */
    public List<? extends ZYComuserModelPtlbuf.simpleUserOrBuilder>
        getOnlineUsersOrBuilderList() {
      return onlineUsers_;
    }
    /**
     * Returns 0 when field 2 never appeared, because the default is an empty list rather than
     * null.
     */
    public int getOnlineUsersCount() {
      return onlineUsers_.size();
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getOnlineUsersCount() - 1.
     */
    public ZYComuserModelPtlbuf.simpleUser getOnlineUsers(int index) {
      return onlineUsers_.get(index);
    }
    public ZYComuserModelPtlbuf.simpleUserOrBuilder getOnlineUsersOrBuilder(
        int index) {
      return onlineUsers_.get(index);
    }

    /**
     * Stored independently of onlineUsers_; nothing in this class ties the count to the list size.
     */
    public static final int ONLINECOUNT_FIELD_NUMBER = 3;
    private long onlineCount_;
    /**
     * Reads message bit 0x02; the builder keeps the same field under 0x04.
     */
    public boolean hasOnlineCount() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getOnlineCount() {
      return onlineCount_;
    }

    public static final int SUBPARTYTYPE_FIELD_NUMBER = 4;
    private int subPartyType_;
    /**
     * Negative values are still accepted; on the wire a negative int32 is sign-extended, so it
     * costs ten varint bytes.
     */
    public boolean hasSubPartyType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getSubPartyType() {
      return subPartyType_;
    }

    public static final int PERMISSIONOWNER_FIELD_NUMBER = 5;
    private ZYComuserModelPtlbuf.simpleUser permissionOwner_;
    /**
     * When this is false, getPermissionOwner returns the simpleUser default instance, never null.
     */
    public boolean hasPermissionOwner() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public ZYComuserModelPtlbuf.simpleUser getPermissionOwner() {
      return permissionOwner_;
    }

    /**
     * Presence mask for the message: 0x01 partyId, 0x02 onlineCount, 0x04 subPartyType, 0x08
     * permissionOwner. The repeated list has no bit, so an empty list stands for absence.
     */
    private int bitField0_;
    /**
     * Default values shared by the parsing constructor and the default instance. The list and the
     * message field get empty values rather than null, so their getters never return null.
     */
    private void initFields() {
      partyId_ = 0L;
      onlineUsers_ = Collections.emptyList();
      onlineCount_ = 0L;
      subPartyType_ = 0;
      permissionOwner_ = ZYComuserModelPtlbuf.simpleUser.getDefaultInstance();
    }
    /**
     * Caches the result of isInitialized: -1 means not computed yet, 1 means true and 0 means
     * false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Performs no field checks, so the first call stores 1 and every call returns true. Because of
     * that, build() and the parse methods never reject a Space for missing fields.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computed first so that the size of this message, and through computeMessageSize the size
      // of each nested message, is cached before any byte is written; the length prefixes of
      // nested messages come from those sizes.
      getSerializedSize();
      // Present fields are written in field-number order, then the unknown bytes are appended raw.
      // A parse followed by a write therefore keeps unrecognized fields, but moves them after the
      // known ones.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, partyId_);
      }
      for (int i = 0; i < onlineUsers_.size(); i++) {
        output.writeMessage(2, onlineUsers_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(3, onlineCount_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(4, subPartyType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(5, permissionOwner_);
      }
      output.writeRawBytes(unknownFields);
    }

    /**
     * -1 means not yet computed. The cached value stays valid because a built message's fields are
     * never reassigned after buildPartial or parsing.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      // Sums the same fields, with the same presence checks, that writeTo emits, so the two
      // methods must be edited together. For example, partyId 5 alone costs 1 tag byte plus 1
      // varint byte, for 2 bytes in all.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, partyId_);
      }
      // Each list element costs a tag byte, a varint length prefix and the element's own
      // serialized size.
      for (int i = 0; i < onlineUsers_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(2, onlineUsers_.get(i));
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt64Size(3, onlineCount_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeInt32Size(4, subPartyType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeMessageSize(5, permissionOwner_);
      }
      // Unknown fields add exactly their stored byte count, since writeTo copies them verbatim.
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Java serialization hook that only defers to the superclass.
     */
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * All parseFrom overloads delegate to PARSER and differ only in the input type and in whether
     * an extension registry is passed.
     */
    public static Space parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Space parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Space parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Space parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Space parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Space parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Expects a varint byte-count prefix before the message body, so several messages can be read
     * back to back from one stream.
     */
    public static Space parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Space parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Space parseFrom(CodedInputStream input)
          throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Space parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * A new builder starts with every field absent and no list ownership.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Space prototype) {
      // Copies only the prototype's present fields, its list and its unknown bytes into the new
      // builder, through mergeFrom.
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Edits on the returned builder never change this message; the list is copied on the builder's
     * first change to it.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart of Space. Its bitField0_ has five bits, one more than the message,
     * because bit 0x02 marks onlineUsers_ as a builder-owned mutable list. buildPartial shifts the
     * remaining bits down into the message layout.
     */
    public static final class Builder extends
    GeneratedMessageLite.Builder<
      Space, Builder>
      implements SpaceOrBuilder {
      // Construct using com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf.Space.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        Builder builder = new Builder();
        return builder;
      }

      /**
       * Resets each field to its default and clears its bit, including the ownership bit 0x02, so
       * the next list change allocates a fresh list.
       */
      public Builder clear() {
        super.clear();
        partyId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        onlineUsers_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onlineCount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        subPartyType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        permissionOwner_ = ZYComuserModelPtlbuf.simpleUser.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() {
        // Takes a snapshot through buildPartial and merges it into a new builder. Because
        // buildPartial wraps this builder's list read-only and drops ownership, both builders copy
        // before their next list change, and neither sees the other's edits.
        return create().mergeFrom(buildPartial());
      }

      public Space getDefaultInstanceForType() {
        return Space.getDefaultInstance();
      }

      /**
       * Since isInitialized always returns true, this behaves the same as buildPartial.
       */
      public Space build() {
        Space result = buildPartial();
        if (!result.isInitialized()) {
          throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      public Space buildPartial() {
        // The builder keeps its state after this call and can be reused. Values are shared by
        // reference with the new message rather than copied.
        Space result = new Space(this);
        // Remaps builder bits to message bits: 0x01 to 0x01, 0x04 to 0x02, 0x08 to 0x04, 0x10 to
        // 0x08. For example, builder mask 0x1D (every optional field set, list not owned) becomes
        // message mask 0x0F.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.partyId_ = partyId_;
        // If the builder owns a mutable list, the message gets a read-only view and the builder
        // gives up ownership. A later add on this builder then copies first instead of changing
        // the built message.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          onlineUsers_ = Collections.unmodifiableList(onlineUsers_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.onlineUsers_ = onlineUsers_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.onlineCount_ = onlineCount_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000004;
        }
        result.subPartyType_ = subPartyType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000008;
        }
        result.permissionOwner_ = permissionOwner_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Scalars present in other overwrite this builder's values, list elements are appended,
       * permissionOwner is merged field by field, and unknown bytes are concatenated after this
       * builder's own.
       */
      public Builder mergeFrom(Space other) {
        // Identity check: the default instance has nothing set, so merging it would change
        // nothing.
        if (other == Space.getDefaultInstance()) return this;
        if (other.hasPartyId()) {
          setPartyId(other.getPartyId());
        }
        if (!other.onlineUsers_.isEmpty()) {
          // When this builder's list is empty, it borrows other's read-only list and clears
          // ownership; the copy is deferred until this builder next changes the list.
          if (onlineUsers_.isEmpty()) {
            onlineUsers_ = other.onlineUsers_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            // Copies before appending, so other's list is never altered.
            ensureOnlineUsersIsMutable();
            onlineUsers_.addAll(other.onlineUsers_);
          }

        }
        if (other.hasOnlineCount()) {
          setOnlineCount(other.getOnlineCount());
        }
        if (other.hasSubPartyType()) {
          setSubPartyType(other.getSubPartyType());
        }
        if (other.hasPermissionOwner()) {
          mergePermissionOwner(other.getPermissionOwner());
        }
        setUnknownFields(
            getUnknownFields().concat(other.unknownFields));
        return this;
      }

      /**
       * No field checks exist, so any builder state counts as complete.
       */
      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Parses a whole Space from the stream and merges it in. On malformed input, the finally
        // block still merges the part decoded before the error and then the exception propagates,
        // so the builder may hold partial data afterwards.
        Space parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Space) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder presence mask: 0x01 partyId, 0x02 list owned, 0x04 onlineCount, 0x08 subPartyType,
       * 0x10 permissionOwner.
       */
      private int bitField0_;

      // optional int64 partyId = 1;
      private long partyId_ ;
      /**
       * <code>optional int64 partyId = 1;</code>
       */
      public boolean hasPartyId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int64 partyId = 1;</code>
       */
      public long getPartyId() {
        return partyId_;
      }
      /**
       * <code>optional int64 partyId = 1;</code>
       */
      public Builder setPartyId(long value) {
        // Setting 0 still marks the field present, so it is written to the wire.
        bitField0_ |= 0x00000001;
        partyId_ = value;

        return this;
      }
      /**
       * <code>optional int64 partyId = 1;</code>
       */
      public Builder clearPartyId() {
        // Clears the bit so the field is left out of output; the value is reset too, so getPartyId
        // returns 0.
        bitField0_ = (bitField0_ & ~0x00000001);
        partyId_ = 0L;

        return this;
      }

      // repeated simpleUser onlineUsers = 2;
      private List<ZYComuserModelPtlbuf.simpleUser> onlineUsers_ =
        Collections.emptyList();
      /**
       * Copy-on-write. If the builder does not yet own its list (the empty default, a list
       * borrowed in mergeFrom, or one handed to a built message), it copies the list into a new
       * ArrayList and marks ownership with bit 0x02.
       */
      private void ensureOnlineUsersIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          onlineUsers_ = new ArrayList<ZYComuserModelPtlbuf.simpleUser>(onlineUsers_);
          bitField0_ |= 0x00000002;
         }
      }

      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public List<ZYComuserModelPtlbuf.simpleUser> getOnlineUsersList() {
        // Read-only view over the live builder list. Later adds through the builder show up in a
        // view obtained earlier, until a copy or clear swaps in a new list.
        return Collections.unmodifiableList(onlineUsers_);
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public int getOnlineUsersCount() {
        return onlineUsers_.size();
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public ZYComuserModelPtlbuf.simpleUser getOnlineUsers(int index) {
        return onlineUsers_.get(index);
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public Builder setOnlineUsers(
          int index, ZYComuserModelPtlbuf.simpleUser value) {
        // Null elements are refused up front, before the list is touched.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOnlineUsersIsMutable();
        onlineUsers_.set(index, value);

        return this;
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public Builder setOnlineUsers(
          int index, ZYComuserModelPtlbuf.simpleUser.Builder builderForValue) {
        // The element is produced by build(), so it is a snapshot; later changes to
        // builderForValue do not reach the list. There is no null check on builderForValue itself.
        ensureOnlineUsersIsMutable();
        onlineUsers_.set(index, builderForValue.build());

        return this;
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public Builder addOnlineUsers(ZYComuserModelPtlbuf.simpleUser value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOnlineUsersIsMutable();
        // Appends at the end, after making sure the builder owns the list.
        onlineUsers_.add(value);

        return this;
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public Builder addOnlineUsers(
          int index, ZYComuserModelPtlbuf.simpleUser value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureOnlineUsersIsMutable();
        // Valid index range is 0 to getOnlineUsersCount() inclusive; inserting at the count
        // appends, and later elements shift right.
        onlineUsers_.add(index, value);

        return this;
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public Builder addOnlineUsers(
          ZYComuserModelPtlbuf.simpleUser.Builder builderForValue) {
        ensureOnlineUsersIsMutable();
        onlineUsers_.add(builderForValue.build());

        return this;
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public Builder addOnlineUsers(
          int index, ZYComuserModelPtlbuf.simpleUser.Builder builderForValue) {
        ensureOnlineUsersIsMutable();
        onlineUsers_.add(index, builderForValue.build());

        return this;
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public Builder addAllOnlineUsers(
          Iterable<? extends ZYComuserModelPtlbuf.simpleUser> values) {
        // Makes the list mutable first, then lets the library helper append every value in
        // iteration order.
        ensureOnlineUsersIsMutable();
        AbstractMessageLite.Builder.addAll(values, onlineUsers_);

        return this;
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public Builder clearOnlineUsers() {
        // Drops the list rather than emptying it in place, since a built message may share the
        // same list object.
        onlineUsers_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);

        return this;
      }
      /**
       * <code>repeated simpleUser onlineUsers = 2;</code>
       */
      public Builder removeOnlineUsers(int index) {
        // Copies first if the list is shared, then removes the element; later elements shift left.
        ensureOnlineUsersIsMutable();
        onlineUsers_.remove(index);

        return this;
      }

      // optional int64 onlineCount = 3;
      private long onlineCount_ ;
      /**
       * <code>optional int64 onlineCount = 3;</code>
       */
      public boolean hasOnlineCount() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional int64 onlineCount = 3;</code>
       */
      public long getOnlineCount() {
        return onlineCount_;
      }
      /**
       * <code>optional int64 onlineCount = 3;</code>
       */
      public Builder setOnlineCount(long value) {
        // Builder bit 0x04 holds this field; buildPartial moves it to message bit 0x02.
        bitField0_ |= 0x00000004;
        onlineCount_ = value;

        return this;
      }
      /**
       * <code>optional int64 onlineCount = 3;</code>
       */
      public Builder clearOnlineCount() {
        // Clears the bit and resets the value, so the field is left out and getOnlineCount returns
        // 0.
        bitField0_ = (bitField0_ & ~0x00000004);
        onlineCount_ = 0L;

        return this;
      }

      // optional int32 subPartyType = 4;
      private int subPartyType_ ;
      /**
       * <code>optional int32 subPartyType = 4;</code>
       */
      public boolean hasSubPartyType() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional int32 subPartyType = 4;</code>
       */
      public int getSubPartyType() {
        return subPartyType_;
      }
      /**
       * <code>optional int32 subPartyType = 4;</code>
       */
      public Builder setSubPartyType(int value) {
        // Builder bit 0x08 holds this field; buildPartial moves it to message bit 0x04.
        bitField0_ |= 0x00000008;
        subPartyType_ = value;

        return this;
      }
      /**
       * <code>optional int32 subPartyType = 4;</code>
       */
      public Builder clearSubPartyType() {
        bitField0_ = (bitField0_ & ~0x00000008);
        subPartyType_ = 0;

        return this;
      }

      // optional simpleUser permissionOwner = 5;
      private ZYComuserModelPtlbuf.simpleUser permissionOwner_ = ZYComuserModelPtlbuf.simpleUser.getDefaultInstance();
      /**
       * <code>optional simpleUser permissionOwner = 5;</code>
       */
      public boolean hasPermissionOwner() {
        // Builder bit 0x10 holds this field; buildPartial moves it to message bit 0x08.
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional simpleUser permissionOwner = 5;</code>
       */
      public ZYComuserModelPtlbuf.simpleUser getPermissionOwner() {
        return permissionOwner_;
      }
      /**
       * <code>optional simpleUser permissionOwner = 5;</code>
       */
      public Builder setPermissionOwner(ZYComuserModelPtlbuf.simpleUser value) {
        // Replaces any existing value outright, unlike mergePermissionOwner, which combines
        // fields.
        if (value == null) {
          throw new NullPointerException();
        }
        permissionOwner_ = value;

        bitField0_ |= 0x00000010;
        return this;
      }
      /**
       * <code>optional simpleUser permissionOwner = 5;</code>
       */
      public Builder setPermissionOwner(
          ZYComuserModelPtlbuf.simpleUser.Builder builderForValue) {
        // Snapshot built from builderForValue; later changes to that builder are not seen here.
        permissionOwner_ = builderForValue.build();

        bitField0_ |= 0x00000010;
        return this;
      }
      /**
       * <code>optional simpleUser permissionOwner = 5;</code>
       */
      public Builder mergePermissionOwner(ZYComuserModelPtlbuf.simpleUser value) {
        // Merges field by field only when a non-default value is already set; otherwise the value
        // simply replaces it. Either way the field becomes present, even when the value is the
        // default instance.
        if (((bitField0_ & 0x00000010) == 0x00000010) &&
            permissionOwner_ != ZYComuserModelPtlbuf.simpleUser.getDefaultInstance()) {
          permissionOwner_ =
            ZYComuserModelPtlbuf.simpleUser.newBuilder(permissionOwner_).mergeFrom(value).buildPartial();
        } else {
          permissionOwner_ = value;
        }

        bitField0_ |= 0x00000010;
        return this;
      }
      /**
       * <code>optional simpleUser permissionOwner = 5;</code>
       */
      public Builder clearPermissionOwner() {
        // Resets to the simpleUser default instance rather than null, so getPermissionOwner never
        // returns null.
        permissionOwner_ = ZYComuserModelPtlbuf.simpleUser.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000010);

        return this;
      }
    }

    static {
      // Builds the instance without defaults, then fills them in. Calling
      // simpleUser.getDefaultInstance here makes that class initialize first.
      defaultInstance = new Space(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view implemented by both Space and Space.Builder, so code that only reads fields can
   * take either one.
   */
  public interface SpaceOrBuilder
      extends MessageLiteOrBuilder {

    // optional int64 partyId = 1;
    /**
     * <code>optional int64 partyId = 1;</code>
     */
    boolean hasPartyId();
    /**
     * <code>optional int64 partyId = 1;</code>
     */
    long getPartyId();

    // repeated simpleUser onlineUsers = 2;
    /**
     * <code>repeated simpleUser onlineUsers = 2;</code>
     */
    List<ZYComuserModelPtlbuf.simpleUser> 
        getOnlineUsersList();
    /**
     * <code>repeated simpleUser onlineUsers = 2;</code>
     */
    ZYComuserModelPtlbuf.simpleUser getOnlineUsers(int index);
    /**
     * <code>repeated simpleUser onlineUsers = 2;</code>
     */
    int getOnlineUsersCount();

    // optional int64 onlineCount = 3;
    /**
     * <code>optional int64 onlineCount = 3;</code>
     */
    boolean hasOnlineCount();
    /**
     * <code>optional int64 onlineCount = 3;</code>
     */
    long getOnlineCount();

    // optional int32 subPartyType = 4;
    /**
     * <code>optional int32 subPartyType = 4;</code>
     */
    boolean hasSubPartyType();
    /**
     * <code>optional int32 subPartyType = 4;</code>
     */
    int getSubPartyType();

    // optional simpleUser permissionOwner = 5;
    /**
     * <code>optional simpleUser permissionOwner = 5;</code>
     */
    boolean hasPermissionOwner();
    /**
     * <code>optional simpleUser permissionOwner = 5;</code>
     */
    ZYComuserModelPtlbuf.simpleUser getPermissionOwner();
  }
  /**
   * Immutable message with an optional nested call-channel description and two optional strings.
   * Each string is held in an Object field as either a String or a ByteString and is converted
   * lazily, in whichever direction a getter needs, with the result cached.
   */
  public static final class SpaceExtra extends GeneratedMessageLite implements SpaceExtraOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Used by every static parse method; parsePartialFrom builds the message through the private
     * parsing constructor.
     */
    public static Parser<SpaceExtra> PARSER = new AbstractParser<SpaceExtra>() {
      @Override
      public SpaceExtra parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SpaceExtra(input, extensionRegistry);
      }
    };
    private static final SpaceExtra defaultInstance;
    private final ByteString unknownFields;

    // Used by the builder
    private SpaceExtra(GeneratedMessageLite.Builder builder) {
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    // Used only for the default instance
    private SpaceExtra(boolean noInit) {
      // Leaves the string fields null until the static initializer calls initFields.
      unknownFields = ByteString.EMPTY;
    }

    public static SpaceExtra getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public SpaceExtra getDefaultInstanceForType() {
      return defaultInstance;
    }

    private SpaceExtra(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Seeds defaults, with empty strings and the nested default instance, before any tag is
      // read, so absent fields never read as null.
      initFields();
      ByteString.Output unknownFieldsOutput = ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognized tags are kept as raw bytes for re-emission; an end-group tag stops
              // the loop.
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1, length-delimited: 1 << 3 | 2 = 10. A repeated occurrence is
            // merged into the earlier value rather than replacing it.
            case 10: {
              ZYPartyModelPtlbuf.PartyCallChannelInfo.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = screenShareChannelInfo_.toBuilder();
              }
              screenShareChannelInfo_ = input.readMessage(ZYPartyModelPtlbuf.PartyCallChannelInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(screenShareChannelInfo_);
                screenShareChannelInfo_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 18: {
              // Tag 18 is field 2. The bytes are stored raw without a UTF-8 check; decoding waits
              // for the first getTopTitle call.
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              topTitle_ = bs;
              break;
            }
            case 26: {
              // Tag 26 is field 3: 3 << 3 | 2 = 26. It is stored raw like field 2.
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              subTypeEntryImage_ = bs;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Carries the partly read message so Builder.mergeFrom(CodedInputStream, ...) can keep it.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // Pushes buffered unknown-field bytes into the output buffer before it is frozen.
          unknownFieldsCodedOutput.flush();
        } catch (IOException e) {
          // flushing into an in-memory buffer; nothing to handle
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }

    @Override
    public Parser<SpaceExtra> getParserForType() {
      return PARSER;
    }

    public static final int SCREENSHARECHANNELINFO_FIELD_NUMBER = 1;
    private ZYPartyModelPtlbuf.PartyCallChannelInfo screenShareChannelInfo_;
    /**
     * When this is false, getScreenShareChannelInfo returns the PartyCallChannelInfo default
     * instance.
     */
    public boolean hasScreenShareChannelInfo() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ZYPartyModelPtlbuf.PartyCallChannelInfo getScreenShareChannelInfo() {
      return screenShareChannelInfo_;
    }

    public static final int TOPTITLE_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. The getters below swap one for the other in place,
     * which changes the representation but never the content.
     */
    private Object topTitle_;
    public boolean hasTopTitle() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getTopTitle() {
      // Decodes stored bytes as UTF-8. The String is cached only when the bytes are valid UTF-8.
      // Invalid bytes stay stored, so getTopTitleBytes and writeTo still emit the original bytes,
      // while each getTopTitle call returns text with replacement characters.
      Object ref = topTitle_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          topTitle_ = s;
        }
        return s;
      }
    }
    public ByteString
        getTopTitleBytes() {
      // Encodes a stored String to UTF-8 once and caches the ByteString, so later writeTo and
      // getSerializedSize calls do not re-encode it.
      Object ref = topTitle_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        topTitle_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SUBTYPEENTRYIMAGE_FIELD_NUMBER = 3;
    /**
     * Same dual String or ByteString storage, and the same caching rules, as topTitle_.
     */
    private Object subTypeEntryImage_;
    public boolean hasSubTypeEntryImage() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getSubTypeEntryImage() {
      // Caches the decoded String only for valid UTF-8, as getTopTitle does.
      Object ref = subTypeEntryImage_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          subTypeEntryImage_ = s;
        }
        return s;
      }
    }
    public ByteString
        getSubTypeEntryImageBytes() {
      // Caches the encoded bytes on first use, as getTopTitleBytes does.
      Object ref = subTypeEntryImage_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        subTypeEntryImage_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Presence mask: 0x01 screenShareChannelInfo, 0x02 topTitle, 0x04 subTypeEntryImage. The
     * builder uses the same bits.
     */
    private int bitField0_;
    private void initFields() {
      // The strings default to the empty string and the nested field to its default instance, so
      // no getter returns null for an absent field.
      screenShareChannelInfo_ = ZYPartyModelPtlbuf.PartyCallChannelInfo.getDefaultInstance();
      topTitle_ = "";
      subTypeEntryImage_ = "";
    }
    private byte memoizedIsInitialized = -1;
    /**
     * No field checks, so this always returns true and caches 1.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the size caches of this message and the nested message before writing, so the nested
      // length prefix is known.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, screenShareChannelInfo_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Strings are written through their byte form, so a value read from the wire is written
        // back byte for byte, even if it is not valid UTF-8.
        output.writeBytes(2, getTopTitleBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getSubTypeEntryImageBytes());
      }
      output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeMessageSize(1, screenShareChannelInfo_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A string costs a tag byte, a varint length and its UTF-8 bytes; for example, a topTitle
        // of "ab" costs 1 + 1 + 2 = 4 bytes.
        size += CodedOutputStream
          .computeBytesSize(2, getTopTitleBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getSubTypeEntryImageBytes());
      }
      // Unknown bytes count at their stored length, since they are written verbatim.
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static SpaceExtra parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Each parseFrom overload delegates to PARSER and differs only in input type and in whether
      // a registry is passed.
      return PARSER.parseFrom(data);
    }
    public static SpaceExtra parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SpaceExtra parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SpaceExtra parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SpaceExtra parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static SpaceExtra parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static SpaceExtra parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix, then exactly that many bytes as one message.
      return PARSER.parseDelimitedFrom(input);
    }
    public static SpaceExtra parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static SpaceExtra parseFrom(CodedInputStream input)
          throws IOException {
      return PARSER.parseFrom(input);
    }
    public static SpaceExtra parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SpaceExtra prototype) {
      // Copies only the prototype's present fields and unknown bytes into the new builder.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart of SpaceExtra. It has no repeated field, so its presence bits match the
     * message one to one and buildPartial copies them unchanged.
     */
    public static final class Builder extends
    GeneratedMessageLite.Builder<
      SpaceExtra, Builder>
      implements SpaceExtraOrBuilder {
      // Construct using com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf.SpaceExtra.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        Builder builder = new Builder();
        return builder;
      }

      public Builder clear() {
        // Resets each field to its default and clears all three presence bits.
        super.clear();
        screenShareChannelInfo_ = ZYPartyModelPtlbuf.PartyCallChannelInfo.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        topTitle_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        subTypeEntryImage_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        // Takes a snapshot through buildPartial and merges it into a fresh builder. The string
        // values are shared as immutable String or ByteString objects.
        return create().mergeFrom(buildPartial());
      }

      public SpaceExtra getDefaultInstanceForType() {
        return SpaceExtra.getDefaultInstance();
      }

      /**
       * Cannot throw here, since isInitialized always returns true.
       */
      public SpaceExtra build() {
        SpaceExtra result = buildPartial();
        if (!result.isInitialized()) {
          throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      public SpaceExtra buildPartial() {
        // The builder stays usable afterwards. Strings pass on whichever representation, String or
        // ByteString, the builder currently holds.
        SpaceExtra result = new SpaceExtra(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.screenShareChannelInfo_ = screenShareChannelInfo_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.topTitle_ = topTitle_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.subTypeEntryImage_ = subTypeEntryImage_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(SpaceExtra other) {
        // Identity check against the default instance, which has nothing to merge.
        if (other == SpaceExtra.getDefaultInstance()) return this;
        if (other.hasScreenShareChannelInfo()) {
          // The nested field is merged field by field if this builder already holds a non-default
          // value, and replaced otherwise.
          mergeScreenShareChannelInfo(other.getScreenShareChannelInfo());
        }
        if (other.hasTopTitle()) {
          // Present strings in other overwrite by copying the stored Object, so no UTF-8 decoding
          // or encoding happens during a merge.
          bitField0_ |= 0x00000002;
          topTitle_ = other.topTitle_;

        }
        if (other.hasSubTypeEntryImage()) {
          bitField0_ |= 0x00000004;
          subTypeEntryImage_ = other.subTypeEntryImage_;

        }
        setUnknownFields(
            getUnknownFields().concat(other.unknownFields));
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        SpaceExtra parsedMessage = null;
        try {
          // Parses a complete SpaceExtra and merges it. On malformed input, the partly decoded
          // message is still merged in the finally block before the exception propagates.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (SpaceExtra) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message: 0x01 channel info, 0x02 topTitle, 0x04 subTypeEntryImage.
       */
      private int bitField0_;

      // optional PartyCallChannelInfo screenShareChannelInfo = 1;
      private ZYPartyModelPtlbuf.PartyCallChannelInfo screenShareChannelInfo_ = ZYPartyModelPtlbuf.PartyCallChannelInfo.getDefaultInstance();
      /**
       * <code>optional PartyCallChannelInfo screenShareChannelInfo = 1;</code>
       */
      public boolean hasScreenShareChannelInfo() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional PartyCallChannelInfo screenShareChannelInfo = 1;</code>
       */
      public ZYPartyModelPtlbuf.PartyCallChannelInfo getScreenShareChannelInfo() {
        return screenShareChannelInfo_;
      }
      /**
       * <code>optional PartyCallChannelInfo screenShareChannelInfo = 1;</code>
       */
      public Builder setScreenShareChannelInfo(ZYPartyModelPtlbuf.PartyCallChannelInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Replaces any current value outright; mergeScreenShareChannelInfo combines instead.
        screenShareChannelInfo_ = value;

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional PartyCallChannelInfo screenShareChannelInfo = 1;</code>
       */
      public Builder setScreenShareChannelInfo(
          ZYPartyModelPtlbuf.PartyCallChannelInfo.Builder builderForValue) {
        // Snapshot built from builderForValue; later changes to that builder do not show here.
        screenShareChannelInfo_ = builderForValue.build();

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional PartyCallChannelInfo screenShareChannelInfo = 1;</code>
       */
      public Builder mergeScreenShareChannelInfo(ZYPartyModelPtlbuf.PartyCallChannelInfo value) {
        // Merges into the current value only when one is set and is not the default instance;
        // otherwise the value replaces it. The field is marked present either way.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            screenShareChannelInfo_ != ZYPartyModelPtlbuf.PartyCallChannelInfo.getDefaultInstance()) {
          screenShareChannelInfo_ =
            ZYPartyModelPtlbuf.PartyCallChannelInfo.newBuilder(screenShareChannelInfo_).mergeFrom(value).buildPartial();
        } else {
          screenShareChannelInfo_ = value;
        }

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>optional PartyCallChannelInfo screenShareChannelInfo = 1;</code>
       */
      public Builder clearScreenShareChannelInfo() {
        // Resets to the default instance, not null, so the getter stays non-null.
        screenShareChannelInfo_ = ZYPartyModelPtlbuf.PartyCallChannelInfo.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);

        return this;
      }

      // optional string topTitle = 2;
      private Object topTitle_ = "";
      /**
       * <code>optional string topTitle = 2;</code>
       */
      public boolean hasTopTitle() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string topTitle = 2;</code>
       */
      public String getTopTitle() {
        // Same lazy decode as the message getter: the String is cached only for valid UTF-8, so
        // invalid bytes keep their exact form.
        Object ref = topTitle_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            topTitle_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string topTitle = 2;</code>
       */
      public ByteString
          getTopTitleBytes() {
        // Encodes a stored String once and caches the bytes for later calls.
        Object ref = topTitle_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          topTitle_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string topTitle = 2;</code>
       */
      public Builder setTopTitle(
          String value) {
        // Null is refused; use clearTopTitle to drop the field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        topTitle_ = value;

        return this;
      }
      /**
       * <code>optional string topTitle = 2;</code>
       */
      public Builder clearTopTitle() {
        // Resets to the default instance's value, which initFields sets to the empty string.
        bitField0_ = (bitField0_ & ~0x00000002);
        topTitle_ = getDefaultInstance().getTopTitle();

        return this;
      }
      /**
       * <code>optional string topTitle = 2;</code>
       */
      public Builder setTopTitleBytes(
          ByteString value) {
        // Stores the bytes without a UTF-8 check. They are written out unchanged and decoded only
        // when getTopTitle is called.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        topTitle_ = value;

        return this;
      }

      // optional string subTypeEntryImage = 3;
      private Object subTypeEntryImage_ = "";
      /**
       * <code>optional string subTypeEntryImage = 3;</code>
       */
      public boolean hasSubTypeEntryImage() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional string subTypeEntryImage = 3;</code>
       */
      public String getSubTypeEntryImage() {
        // Lazy UTF-8 decode, cached only for valid bytes, as in getTopTitle.
        Object ref = subTypeEntryImage_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            subTypeEntryImage_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string subTypeEntryImage = 3;</code>
       */
      public ByteString
          getSubTypeEntryImageBytes() {
        Object ref = subTypeEntryImage_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          subTypeEntryImage_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string subTypeEntryImage = 3;</code>
       */
      public Builder setSubTypeEntryImage(
          String value) {
        // Null is refused; use clearSubTypeEntryImage to drop the field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        subTypeEntryImage_ = value;

        return this;
      }
      /**
       * <code>optional string subTypeEntryImage = 3;</code>
       */
      public Builder clearSubTypeEntryImage() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Resets to the default instance's value, the empty string.
        subTypeEntryImage_ = getDefaultInstance().getSubTypeEntryImage();

        return this;
      }
      /**
       * <code>optional string subTypeEntryImage = 3;</code>
       */
      public Builder setSubTypeEntryImageBytes(
          ByteString value) {
        // Stores raw bytes without a UTF-8 check, as setTopTitleBytes does.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        subTypeEntryImage_ = value;

        return this;
      }
    }

    static {
      // Builds the instance without defaults, then fills them in. Referencing
      // PartyCallChannelInfo.getDefaultInstance makes that class initialize first.
      defaultInstance = new SpaceExtra(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view shared by SpaceExtra and SpaceExtra.Builder. Each string is offered both as
   * text and as raw UTF-8 bytes.
   */
  public interface SpaceExtraOrBuilder
      extends MessageLiteOrBuilder {

    // optional PartyCallChannelInfo screenShareChannelInfo = 1;
    /**
     * <code>optional PartyCallChannelInfo screenShareChannelInfo = 1;</code>
     */
    boolean hasScreenShareChannelInfo();
    /**
     * <code>optional PartyCallChannelInfo screenShareChannelInfo = 1;</code>
     */
    ZYPartyModelPtlbuf.PartyCallChannelInfo getScreenShareChannelInfo();

    // optional string topTitle = 2;
    /**
     * <code>optional string topTitle = 2;</code>
     */
    boolean hasTopTitle();
    /**
     * <code>optional string topTitle = 2;</code>
     */
    String getTopTitle();
    /**
     * <code>optional string topTitle = 2;</code>
     */
    ByteString
        getTopTitleBytes();

    // optional string subTypeEntryImage = 3;
    /**
     * <code>optional string subTypeEntryImage = 3;</code>
     */
    boolean hasSubTypeEntryImage();
    /**
     * <code>optional string subTypeEntryImage = 3;</code>
     */
    String getSubTypeEntryImage();
    /**
     * <code>optional string subTypeEntryImage = 3;</code>
     */
    ByteString
        getSubTypeEntryImageBytes();
  }
  /**
   * Small immutable message with an optional 64-bit group id and an optional boolean. Presence
   * bits let an explicit false or 0 be told apart from an absent field.
   */
  public static final class SpaceActive extends GeneratedMessageLite implements SpaceActiveOrBuilder {
    private static final long serialVersionUID = 0L;
    public static Parser<SpaceActive> PARSER = new AbstractParser<SpaceActive>() {
      @Override
      public SpaceActive parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SpaceActive(input, extensionRegistry);
      }
    };
    private static final SpaceActive defaultInstance;
    private final ByteString unknownFields;

    // Used by the builder
    private SpaceActive(GeneratedMessageLite.Builder builder) {
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    // Used only for the default instance
    private SpaceActive(boolean noInit) {
      // Fields stay at Java defaults until the static initializer calls initFields.
      unknownFields = ByteString.EMPTY;
    }

    public static SpaceActive getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public SpaceActive getDefaultInstanceForType() {
      return defaultInstance;
    }

    private SpaceActive(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets 0 and false before reading, so fields missing from the input keep those defaults.
      initFields();
      ByteString.Output unknownFieldsOutput = ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unknown tags are preserved as raw bytes; an end-group tag ends the loop.
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 as a varint; a later occurrence overwrites the earlier one.
            case 8: {
              bitField0_ |= 0x00000001;
              groupId_ = input.readInt64();
              break;
            }
            // Tag 16 is field 2 as a varint: 2 << 3 | 0 = 16. readBool treats any nonzero varint
            // as true.
            case 16: {
              bitField0_ |= 0x00000002;
              partyActive_ = input.readBool();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Carries the partial message for Builder.mergeFrom(CodedInputStream, ...).
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // Pushes buffered unknown-field bytes into the buffer before it is frozen.
          unknownFieldsCodedOutput.flush();
        } catch (IOException e) {
          // flushing into an in-memory buffer; nothing to handle
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }

    @Override
    public Parser<SpaceActive> getParserForType() {
      return PARSER;
    }

    public static final int GROUPID_FIELD_NUMBER = 1;
    private long groupId_;
    public boolean hasGroupId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getGroupId() {
      return groupId_;
    }

    public static final int PARTYACTIVE_FIELD_NUMBER = 2;
    private boolean partyActive_;
    public boolean hasPartyActive() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public boolean getPartyActive() {
      return partyActive_;
    }

    /**
     * Presence mask: 0x01 groupId, 0x02 partyActive. The builder uses the same bits.
     */
    private int bitField0_;
    private void initFields() {
      groupId_ = 0L;
      partyActive_ = false;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * No field checks, so this always returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Called for its caching side effect, to keep the same order as the other messages.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, groupId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A present false is still written, costing 1 tag byte and 1 value byte.
        output.writeBool(2, partyActive_);
      }
      output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Example: groupId 300 costs 1 tag byte plus 2 varint bytes (300 exceeds 127), 3 bytes in
      // all.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, groupId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBoolSize(2, partyActive_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static SpaceActive parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Delegates to PARSER, like every parse overload in this class.
      return PARSER.parseFrom(data);
    }
    public static SpaceActive parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SpaceActive parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SpaceActive parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SpaceActive parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static SpaceActive parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static SpaceActive parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix before the message body.
      return PARSER.parseDelimitedFrom(input);
    }
    public static SpaceActive parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static SpaceActive parseFrom(CodedInputStream input)
          throws IOException {
      return PARSER.parseFrom(input);
    }
    public static SpaceActive parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SpaceActive prototype) {
      // Copies only the prototype's present fields and unknown bytes.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart of SpaceActive. Its presence bits match the message one to one.
     */
    public static final class Builder extends
    GeneratedMessageLite.Builder<
      SpaceActive, Builder>
      implements SpaceActiveOrBuilder {
      // Construct using com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf.SpaceActive.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        Builder builder = new Builder();
        return builder;
      }

      public Builder clear() {
        // Resets both fields and clears both presence bits.
        super.clear();
        groupId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        partyActive_ = false;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Takes a snapshot through buildPartial and merges it into a fresh builder.
        return create().mergeFrom(buildPartial());
      }

      public SpaceActive getDefaultInstanceForType() {
        return SpaceActive.getDefaultInstance();
      }

      public SpaceActive build() {
        SpaceActive result = buildPartial();
        if (!result.isInitialized()) {
          throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      public SpaceActive buildPartial() {
        // Copies both values and their presence bits into a new message; the builder remains
        // reusable.
        SpaceActive result = new SpaceActive(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.groupId_ = groupId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.partyActive_ = partyActive_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(SpaceActive other) {
        // Identity check against the default instance, which has nothing to merge.
        if (other == SpaceActive.getDefaultInstance()) return this;
        // Present scalars in other overwrite this builder's values; unknown bytes are appended
        // after this builder's own.
        if (other.hasGroupId()) {
          setGroupId(other.getGroupId());
        }
        if (other.hasPartyActive()) {
          setPartyActive(other.getPartyActive());
        }
        setUnknownFields(
            getUnknownFields().concat(other.unknownFields));
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        SpaceActive parsedMessage = null;
        try {
          // Parses a full SpaceActive and merges it. On a parse error, the partial message is
          // merged in the finally block and the exception propagates.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (SpaceActive) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // optional int64 groupId = 1;
      private long groupId_ ;
      /**
       * <code>optional int64 groupId = 1;</code>
       */
      public boolean hasGroupId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int64 groupId = 1;</code>
       */
      public long getGroupId() {
        return groupId_;
      }
      /**
       * <code>optional int64 groupId = 1;</code>
       */
      public Builder setGroupId(long value) {
        // Setting 0 still marks the field present.
        bitField0_ |= 0x00000001;
        groupId_ = value;

        return this;
      }
      /**
       * <code>optional int64 groupId = 1;</code>
       */
      public Builder clearGroupId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        groupId_ = 0L;

        return this;
      }

      // optional bool partyActive = 2;
      private boolean partyActive_ ;
      /**
       * <code>optional bool partyActive = 2;</code>
       */
      public boolean hasPartyActive() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional bool partyActive = 2;</code>
       */
      public boolean getPartyActive() {
        return partyActive_;
      }
      /**
       * <code>optional bool partyActive = 2;</code>
       */
      public Builder setPartyActive(boolean value) {
        // Setting false still marks the field present, so it is written to the wire.
        bitField0_ |= 0x00000002;
        partyActive_ = value;

        return this;
      }
      /**
       * <code>optional bool partyActive = 2;</code>
       */
      public Builder clearPartyActive() {
        // Clears the bit and resets the value to false, so the field is left out.
        bitField0_ = (bitField0_ & ~0x00000002);
        partyActive_ = false;

        return this;
      }
    }

    static {
      // Builds the default instance, then applies defaults, so it reports no field as present.
      defaultInstance = new SpaceActive(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view shared by SpaceActive and SpaceActive.Builder.
   */
  public interface SpaceActiveOrBuilder
      extends MessageLiteOrBuilder {

    // optional int64 groupId = 1;
    /**
     * <code>optional int64 groupId = 1;</code>
     */
    boolean hasGroupId();
    /**
     * <code>optional int64 groupId = 1;</code>
     */
    long getGroupId();

    // optional bool partyActive = 2;
    /**
     * <code>optional bool partyActive = 2;</code>
     */
    boolean hasPartyActive();
    /**
     * <code>optional bool partyActive = 2;</code>
     */
    boolean getPartyActive();
  }
  /**
   * Immutable message with an int state, a nested user record and an int id. userInfo nests
   * ZYComuserModelPtlbuf.user, a different type from the simpleUser used in Space.
   */
  public static final class SpaceSeat extends GeneratedMessageLite implements SpaceSeatOrBuilder {
    private static final long serialVersionUID = 0L;
    public static Parser<SpaceSeat> PARSER = new AbstractParser<SpaceSeat>() {
      @Override
      public SpaceSeat parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SpaceSeat(input, extensionRegistry);
      }
    };
    private static final SpaceSeat defaultInstance;
    private final ByteString unknownFields;

    // Used by the builder
    private SpaceSeat(GeneratedMessageLite.Builder builder) {
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    // Used only for the default instance
    private SpaceSeat(boolean noInit) {
      // The nested user field stays null until the static initializer calls initFields.
      unknownFields = ByteString.EMPTY;
    }

    public static SpaceSeat getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public SpaceSeat getDefaultInstanceForType() {
      return defaultInstance;
    }

    private SpaceSeat(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets defaults first, so an absent userInfo reads as the user default instance, not null.
      initFields();
      ByteString.Output unknownFieldsOutput = ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput =
          CodedOutputStream.newInstance(unknownFieldsOutput);
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unknown tags are kept as raw bytes; an end-group tag stops parsing.
              if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 as a varint; a later occurrence overwrites the earlier one.
            case 8: {
              bitField0_ |= 0x00000001;
              state_ = input.readInt32();
              break;
            }
            // Tag 18 is field 2, length-delimited. A second occurrence is merged into the first
            // through a user builder instead of replacing it.
            case 18: {
              ZYComuserModelPtlbuf.user.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) {
                subBuilder = userInfo_.toBuilder();
              }
              userInfo_ = input.readMessage(ZYComuserModelPtlbuf.user.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(userInfo_);
                userInfo_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 24 is field 3 as a varint, read as a 32-bit int.
            case 24: {
              bitField0_ |= 0x00000004;
              uniqueId_ = input.readInt32();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Carries the partly filled message for Builder.mergeFrom(CodedInputStream, ...).
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        try {
          // Pushes buffered unknown-field bytes into the buffer before it is frozen.
          unknownFieldsCodedOutput.flush();
        } catch (IOException e) {
          // flushing into an in-memory buffer; nothing to handle
        } finally {
          unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }

    @Override
    public Parser<SpaceSeat> getParserForType() {
      return PARSER;
    }

    public static final int STATE_FIELD_NUMBER = 1;
    private int state_;
    public boolean hasState() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getState() {
      return state_;
    }

    public static final int USERINFO_FIELD_NUMBER = 2;
    private ZYComuserModelPtlbuf.user userInfo_;
    /**
     * When this is false, getUserInfo returns the user default instance.
     */
    public boolean hasUserInfo() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public ZYComuserModelPtlbuf.user getUserInfo() {
      return userInfo_;
    }

    public static final int UNIQUEID_FIELD_NUMBER = 3;
    private int uniqueId_;
    public boolean hasUniqueId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getUniqueId() {
      return uniqueId_;
    }

    /**
     * Presence mask: 0x01 state, 0x02 userInfo, 0x04 uniqueId. The builder uses the same bits.
     */
    private int bitField0_;
    private void initFields() {
      state_ = 0;
      userInfo_ = ZYComuserModelPtlbuf.user.getDefaultInstance();
      uniqueId_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    /**
     * No field checks, so this always returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;


      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Caches this message's size and the nested user's size before writing the length-prefixed
      // userInfo.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, state_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, userInfo_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, uniqueId_);
      }
      output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Example: state -1 costs 1 tag byte plus 10 varint bytes, 11 in all, because a negative
        // int32 is sign-extended to 64 bits on the wire.
        size += CodedOutputStream
          .computeInt32Size(1, state_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // The nested user costs a tag byte, a varint length and its own serialized size.
        size += CodedOutputStream
          .computeMessageSize(2, userInfo_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeInt32Size(3, uniqueId_);
      }
      size += unknownFields.size();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static SpaceSeat parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Delegates to PARSER, like every other parse overload here.
      return PARSER.parseFrom(data);
    }
    public static SpaceSeat parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SpaceSeat parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SpaceSeat parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SpaceSeat parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static SpaceSeat parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static SpaceSeat parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix before the message body.
      return PARSER.parseDelimitedFrom(input);
    }
    public static SpaceSeat parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static SpaceSeat parseFrom(CodedInputStream input)
          throws IOException {
      return PARSER.parseFrom(input);
    }
    public static SpaceSeat parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SpaceSeat prototype) {
      // Copies only the prototype's present fields and unknown bytes.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Mutable counterpart of SpaceSeat. Its presence bits match the message one to one.
     */
    public static final class Builder extends
    GeneratedMessageLite.Builder<
      SpaceSeat, Builder>
      implements SpaceSeatOrBuilder {
      // Construct using com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf.SpaceSeat.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        Builder builder = new Builder();
        return builder;
      }

      public Builder clear() {
        // Resets every field, with userInfo set to the user default instance, and clears all three
        // bits.
        super.clear();
        state_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        userInfo_ = ZYComuserModelPtlbuf.user.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        uniqueId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        // Takes a snapshot through buildPartial and merges it into a new builder.
        return create().mergeFrom(buildPartial());
      }

      public SpaceSeat getDefaultInstanceForType() {
        return SpaceSeat.getDefaultInstance();
      }

      public SpaceSeat build() {
        SpaceSeat result = buildPartial();
        if (!result.isInitialized()) {
          throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      public SpaceSeat buildPartial() {
        // Copies the values and presence bits unchanged; the nested user is shared by reference.
        SpaceSeat result = new SpaceSeat(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.state_ = state_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.userInfo_ = userInfo_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.uniqueId_ = uniqueId_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(SpaceSeat other) {
        // Identity check against the default instance, which has nothing to merge.
        if (other == SpaceSeat.getDefaultInstance()) return this;
        if (other.hasState()) {
          setState(other.getState());
        }
        if (other.hasUserInfo()) {
          // userInfo goes through mergeUserInfo, so a non-default value already in this builder is
          // combined field by field, not replaced.
          mergeUserInfo(other.getUserInfo());
        }
        if (other.hasUniqueId()) {
          setUniqueId(other.getUniqueId());
        }
        setUnknownFields(
            getUnknownFields().concat(other.unknownFields));
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        SpaceSeat parsedMessage = null;
        try {
          // Parses a full SpaceSeat and merges it; on a parse error, the partial result is still
          // merged before the exception propagates.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (SpaceSeat) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // optional int32 state = 1;
      private int state_ ;
      /**
       * <code>optional int32 state = 1;</code>
       */
      public boolean hasState() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int32 state = 1;</code>
       */
      public int getState() {
        return state_;
      }
      /**
       * <code>optional int32 state = 1;</code>
       */
      public Builder setState(int value) {
        // Setting 0 still marks the field present.
        bitField0_ |= 0x00000001;
        state_ = value;

        return this;
      }
      /**
       * <code>optional int32 state = 1;</code>
       */
      public Builder clearState() {
        bitField0_ = (bitField0_ & ~0x00000001);
        state_ = 0;

        return this;
      }

      // optional user userInfo = 2;
      private ZYComuserModelPtlbuf.user userInfo_ = ZYComuserModelPtlbuf.user.getDefaultInstance();
      /**
       * <code>optional user userInfo = 2;</code>
       */
      public boolean hasUserInfo() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional user userInfo = 2;</code>
       */
      public ZYComuserModelPtlbuf.user getUserInfo() {
        return userInfo_;
      }
      /**
       * <code>optional user userInfo = 2;</code>
       */
      public Builder setUserInfo(ZYComuserModelPtlbuf.user value) {
        // Null is refused; clearUserInfo drops the field instead.
        if (value == null) {
          throw new NullPointerException();
        }
        userInfo_ = value;

        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional user userInfo = 2;</code>
       */
      public Builder setUserInfo(
          ZYComuserModelPtlbuf.user.Builder builderForValue) {
        // Snapshot built from builderForValue; later changes to that builder are not seen here.
        userInfo_ = builderForValue.build();

        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional user userInfo = 2;</code>
       */
      public Builder mergeUserInfo(ZYComuserModelPtlbuf.user value) {
        // Merges into the current value only when one is set and is not the default instance;
        // otherwise the value replaces it. The field is marked present either way.
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            userInfo_ != ZYComuserModelPtlbuf.user.getDefaultInstance()) {
          userInfo_ =
            ZYComuserModelPtlbuf.user.newBuilder(userInfo_).mergeFrom(value).buildPartial();
        } else {
          userInfo_ = value;
        }

        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>optional user userInfo = 2;</code>
       */
      public Builder clearUserInfo() {
        // Resets to the user default instance, not null.
        userInfo_ = ZYComuserModelPtlbuf.user.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);

        return this;
      }

      // optional int32 uniqueId = 3;
      private int uniqueId_ ;
      /**
       * <code>optional int32 uniqueId = 3;</code>
       */
      public boolean hasUniqueId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional int32 uniqueId = 3;</code>
       */
      public int getUniqueId() {
        return uniqueId_;
      }
      /**
       * <code>optional int32 uniqueId = 3;</code>
       */
      public Builder setUniqueId(int value) {
        // Setting 0 still marks the field present and is written out.
        bitField0_ |= 0x00000004;
        uniqueId_ = value;

        return this;
      }
      /**
       * <code>optional int32 uniqueId = 3;</code>
       */
      public Builder clearUniqueId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        uniqueId_ = 0;

        return this;
      }
    }

    static {
      // Builds the default instance, then applies defaults; referencing user.getDefaultInstance
      // makes that class initialize first.
      defaultInstance = new SpaceSeat(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view shared by SpaceSeat and SpaceSeat.Builder.
   */
  public interface SpaceSeatOrBuilder
      extends MessageLiteOrBuilder {

    // optional int32 state = 1;
    /**
     * <code>optional int32 state = 1;</code>
     */
    boolean hasState();
    /**
     * <code>optional int32 state = 1;</code>
     */
    int getState();

    // optional user userInfo = 2;
    /**
     * <code>optional user userInfo = 2;</code>
     */
    boolean hasUserInfo();
    /**
     * <code>optional user userInfo = 2;</code>
     */
    ZYComuserModelPtlbuf.user getUserInfo();

    // optional int32 uniqueId = 3;
    /**
     * <code>optional int32 uniqueId = 3;</code>
     */
    boolean hasUniqueId();
    /**
     * <code>optional int32 uniqueId = 3;</code>
     */
    int getUniqueId();
  }
}
