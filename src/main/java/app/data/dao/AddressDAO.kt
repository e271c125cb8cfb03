/*
 * Holds deserialized address responses and turns them into core Address entities. AddressDAO wraps
 * a single record under the "Address" key, ItemDAO carries that record's fields, and ListDAO
 * carries a page of records with its paging counters. Reading model or toModel converts on demand
 * and builds a new entity on every read instead of caching one. The lateinit fields must be filled
 * by the deserializer. Reading model, equals, hashCode or toString on an instance whose required
 * keys were missing throws UninitializedPropertyAccessException.
 */
package app.data.dao

import app.network.DomainModel
import app.serialization.SerializedName
import com.gardavan.app.core.entity.Address
import com.gardavan.app.core.entity.Area

class AddressDAO {
  @SerializedName("Address")
  private lateinit var address: ItemDAO

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AddressDAO) return false

    return address == other.address
  }

  override fun hashCode(): Int {
    return address.hashCode()
  }

  override fun toString(): String {
    return "AddressDAO(address=$address)"
  }

  /**
   * Delegates to ItemDAO.item, so each read builds a fresh Address.Item.
   */
  val model: Address.Item
    get() = address.item

  fun toModel(): Address.Item = model


  class ItemDAO {

    @SerializedName("entity_id")
    private lateinit var entityId: String

    @SerializedName("firstname")
    private lateinit var firstname: String

    @SerializedName("lastname")
    private lateinit var lastname: String

    @SerializedName("street")
    private lateinit var street: String

    @SerializedName("telephone")
    private lateinit var telephone: String

    @SerializedName("email")
    private var email: String? = null

    @SerializedName("area")
    private var area: String? = null

    @SerializedName("area_name")
    private var areaName: String? = null

    @SerializedName("block")
    private var block: String? = null

    @SerializedName("avenue")
    private var avenue: String? = null

    @SerializedName("building_no")
    private var buildingNo: String? = null

    @SerializedName("floor")
    private var floor: String? = null

    @SerializedName("apartment")
    private var apartment: String? = null

    @SerializedName("delivery_instruction")
    private var deliveryInstruction: String? = null

    /**
     * Builds the entity from the parsed strings. areaName and area are wrapped together as
     * Area.Item in that order. Optional fields pass through as null when their keys were absent,
     * and the final argument is always null here.
     */
    val item: Address.Item
      get() = Address.Item(entityId,
        firstname,
        email,
        street,
        telephone,
        Area.Item(areaName, area),
        block,
        avenue,
        buildingNo,
        floor,
        apartment,
        deliveryInstruction,
        null)

    /** The call form the order and one-page mappers use. */
    fun toItem(): Address.Item = item

    /**
     * Compares all fourteen parsed fields in the same order hashCode folds them, so instances that
     * compare equal also hash equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ItemDAO) return false

      if (entityId != other.entityId) return false
      if (firstname != other.firstname) return false
      if (lastname != other.lastname) return false
      if (street != other.street) return false
      if (telephone != other.telephone) return false
      if (email != other.email) return false
      if (area != other.area) return false
      if (areaName != other.areaName) return false
      if (block != other.block) return false
      if (avenue != other.avenue) return false
      if (buildingNo != other.buildingNo) return false
      if (floor != other.floor) return false
      if (apartment != other.apartment) return false
      if (deliveryInstruction != other.deliveryInstruction) return false

      return true
    }

    /**
     * Folds each field in with the usual multiply-by-31 step. A null optional field contributes 0,
     * so two instances that both lack, say, email still hash alike.
     */
    override fun hashCode(): Int {
      var result = entityId.hashCode()
      result = 31 * result + firstname.hashCode()
      result = 31 * result + lastname.hashCode()
      result = 31 * result + street.hashCode()
      result = 31 * result + telephone.hashCode()
      result = 31 * result + (email?.hashCode() ?: 0)
      result = 31 * result + (area?.hashCode() ?: 0)
      result = 31 * result + (areaName?.hashCode() ?: 0)
      result = 31 * result + (block?.hashCode() ?: 0)
      result = 31 * result + (avenue?.hashCode() ?: 0)
      result = 31 * result + (buildingNo?.hashCode() ?: 0)
      result = 31 * result + (floor?.hashCode() ?: 0)
      result = 31 * result + (apartment?.hashCode() ?: 0)
      result = 31 * result + (deliveryInstruction?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ItemDAO(entityId=$entityId, firstname=$firstname, lastname=$lastname, street=$street, telephone=$telephone, email=$email, area=$area, areaName=$areaName, block=$block, avenue=$avenue, buildingNo=$buildingNo, floor=$floor, apartment=$apartment, deliveryInstruction=$deliveryInstruction)"
    }

  }

  /**
   * One page of addresses. total, pageSize and from default to 0 when their keys are absent.
   */
  class ListDAO {
    @SerializedName("addresses")
    private lateinit var addresses: List<ItemDAO>

    @SerializedName("total")
    private var total = 0

    @SerializedName("page_size")
    private var pageSize = 0

    @SerializedName("from")
    private var from = 0

    /**
     * hasNextPage is true while the end of this page lies before the total. For example, from 20,
     * pageSize 10 and total 35 give 30 < 35, so it is true. With total 30 it is false, and with
     * all three counters at 0 it is also false.
     */
    val model: Address
      get() = Address(addresses.map { it.item },
        hasNextPage = (from + pageSize < total))

    fun toModel(): Address = model

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ListDAO) return false

      if (addresses != other.addresses) return false
      if (total != other.total) return false
      if (pageSize != other.pageSize) return false
      if (from != other.from) return false

      return true
    }

    override fun hashCode(): Int {
      var result = addresses.hashCode()
      result = 31 * result + total
      result = 31 * result + pageSize
      result = 31 * result + from
      return result
    }

    override fun toString(): String {
      return "ListDAO(list=$addresses, total=$total, pageSize=$pageSize, from=$from)"
    }

  }
}
