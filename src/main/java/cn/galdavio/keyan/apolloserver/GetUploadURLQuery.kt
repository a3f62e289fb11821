/*
 * Defines the Apollo GraphQL query that sends one `zone` variable to `getUploadURL` and turns the
 * reply into Data, then GetUploadURL, then Fragments, then UploadCredential. Every
 * `composeRequestBody` overload hands off to OperationRequestBodyComposer. Every `parse` overload
 * ends in SimpleOperationResponseParser, which starts from `responseFieldMapper` and calls each
 * nested companion `invoke` in turn. Each `marshaller` walks the same chain in the other direction
 * and writes fields in the order they were read.
 */
package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.UploadCredential

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class GetUploadURLQuery(
  val zone: String
) : Query<GetUploadURLQuery.Data, GetUploadURLQuery.Data, Operation.Variables> {
	/**
	 * The field is marked transient on the JVM, so Java serialization of the data class skips it.
	 * Each call reads `zone` from the enclosing query instance.
	 */
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
	    // Builds a new map on every call, under the key "zone", to match the `$zone` variable
	    // declared in QUERY_DOCUMENT.
	    override fun valueMap(): Map<String, Any> {
	      val result = mutableMapOf<String, Any>()
	      result["zone"] = this@GetUploadURLQuery.zone
	      return result
	    }

	    // Writes the same single variable as a string into the request body's variables object.
	    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
	      writer.writeString("zone", this@GetUploadURLQuery.zone)
	    }
	  }

	/**
	 * Passes autoPersistQueries=false and withQueryDocument=true, so the body carries the full
	 * query text.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
	    OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

	override fun name(): OperationName = OPERATION_NAME

	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
	    SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	override fun queryDocument(): String = QUERY_DOCUMENT

	/**
	 * Data.invoke is the root reader here, and the nested readers are reached only through it.
	 */
	override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

	override fun variables(): Operation.Variables = variables

	/**
	 * Uses the same flags as the two-argument overload, with ScalarTypeAdapters.DEFAULT.
	 */
	override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
	    // Copy the bytes into a buffer so they can be read as a source
	    val buffer = Buffer()
	    buffer.write(byteString)
	    return parse(buffer, scalarTypeAdapters)
	}

	/**
	 * Overloads without adapters fall back to ScalarTypeAdapters.DEFAULT.
	 */
	override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

	/**
	 * Passes the caller's flags through unchanged, unlike the other two overloads, which fix them.
	 */
	override fun composeRequestBody(
	  autoPersistQueries: Boolean,
	  withQueryDocument: Boolean,
	  scalarTypeAdapters: ScalarTypeAdapters
	): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

	override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * Returns the fixed OPERATION_ID string.
	 */
	override fun operationId(): String = OPERATION_ID

	/**
	 * Data serves as both the wrapper type and the data type, so the value is returned as is.
	 */
	override fun wrapData(data: Data?): Data? = data

	data class GetUploadURL(
	  val __typename: String = "UploadCredential",
	  val fragments: Fragments
	) {
	    /**
	     * Writes `__typename` first and the fragment fields after it into the same writer,
	     * matching the order `invoke` reads them.
	     */
	    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
	      writer.writeString(RESPONSE_FIELDS[0], this@GetUploadURL.__typename)
	      this@GetUploadURL.fragments.marshaller().marshal(writer)
	    }

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
		      ResponseField.forString("__typename", "__typename", null, false, null),
		      ResponseField.forString("__typename", "__typename", null, false, null)
		      )

		    operator fun invoke(reader: ResponseReader): GetUploadURL {
		      // The `!!` throws NullPointerException when `__typename` is absent or null.
		      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
		      // Fragments reads from the same reader, so the credential fields come from the
		      // `getUploadURL` object itself, not from a nested object.
		      val fragments = Fragments(reader)
		      return GetUploadURL(__typename, fragments)
		    }

		    @Suppress("FunctionName")
		    fun Mapper(): ResponseFieldMapper<GetUploadURL> = ResponseFieldMapper { invoke(it) }
		}

		data class Fragments(
		  val uploadCredential: UploadCredential
		) {
		    /**
		     * `writeFragment` merges the UploadCredential fields into the current object instead
		     * of nesting them.
		     */
		    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
		      writer.writeFragment(this@Fragments.uploadCredential.marshaller())
		    }

			companion object {
				private val RESPONSE_FIELDS = arrayOf(
			      ResponseField.forFragment("__typename", "__typename", null)
			      )

			    /**
			     * The `!!` makes a null fragment result throw NullPointerException rather than
			     * yield an empty credential.
			     */
			    operator fun invoke(reader: ResponseReader): Fragments = Fragments(
			      uploadCredential = reader.readFragment(RESPONSE_FIELDS[0]) { reader: ResponseReader ->
			        UploadCredential(reader)
			      }!!
			    )

			    @Suppress("FunctionName")
			    fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
			}
		}
	}

	data class Data(
	  val getUploadURL: GetUploadURL
	) : Operation.Data {
	    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
	      writer.writeObject(RESPONSE_FIELDS[0], this@Data.getUploadURL.marshaller())
	    }

		companion object {
			/**
			 * The arguments map binds the `zone` argument to the variable named "zone", not to a
			 * literal. The fourth argument, false, marks the field as non-optional.
			 */
			private val RESPONSE_FIELDS = arrayOf(
		      ResponseField.forObject("getUploadURL", "getUploadURL", mapOf<String, Any>(
		          "zone" to mapOf<String, Any>(
		            "kind" to "Variable",
		            "variableName" to "zone"
		          )
		        ), false, null)
		      )

		    /**
		     * A missing or null `getUploadURL` throws NullPointerException through `!!`.
		     */
		    operator fun invoke(reader: ResponseReader): Data = Data(
		      getUploadURL = reader.readObject(RESPONSE_FIELDS[0]) { reader: ResponseReader ->
		        GetUploadURL(reader)
		      }!!
		    )

		    @Suppress("FunctionName")
		    fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
		}
	}

	companion object {
		/**
		 * Fixed identifier that `operationId()` returns.
		 */
		const val OPERATION_ID: String =
	        "0f44bea3d7d760bbad14db1bd62964a777659bcc491c5d4ce1dd80d9a532d77c"

		/**
		 * trimMargin strips everything up to each '|' before QueryDocumentMinifier.minify receives the text.
		 */
		val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
	        """
	        |query GetUploadURL(${'$'}zone: String! = "avatar") {
	        |  getUploadURL(zone: ${'$'}zone) {
	        |    __typename
	        |    ...uploadCredential
	        |  }
	        |}
	        |fragment uploadCredential on UploadCredential {
	        |  __typename
	        |  accessURL
	        |  uploadURL
	        |}
	        """.trimMargin()
	      )

		/**
		 * The name "GetUploadURL" matches the operation name declared in QUERY_DOCUMENT.
		 */
		val OPERATION_NAME: OperationName = object : OperationName {
	      override fun name(): String = "GetUploadURL"
	    }
	}
}
