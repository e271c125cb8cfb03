/*
 * A BaseStore typed to hold a nullable delivery-instruction DAO from an order item.
 */
package com.gardavan.app.data

import com.gardavan.app.data.network.model.dao.OrderDAO
import store.BaseStore

class DeliveryInstructionStore : BaseStore<OrderDAO.ItemDAO.DeliveryInstructionDAO?>()
