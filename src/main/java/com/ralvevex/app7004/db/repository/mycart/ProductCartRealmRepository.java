/*
 * Persists the shopping cart as one Realm record that each add replaces. add first deletes the
 * first stored cart and then inserts the converted new one in its own transaction. first() reads
 * the stored cart back as a ProductCartStorageModel. The default Realm opened in the constructor
 * is shared by every step and held until close().
 */
package com.ralvevex.app7004.db.repository.mycart;

import com.ralvevex.app7004.db.RealmUtils;
import com.ralvevex.app7004.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app7004.db.repository.Repository;
import com.ralvevex.app7004.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm;

    public ProductCartRealmRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(ProductCartStorageModel productCart) {
        // Deleting before inserting keeps the old cart from sitting beside the new one, where
        // first() could return the stale record.
        removeOldCartStorage();
        insertNewCartStorage(productCart);
    }

    private void insertNewCartStorage(ProductCartStorageModel productCart) {
        mRealm.beginTransaction();
        RProductCartStorageModel productCartStorageModel = new RProductCartStorageModel();
        // The conversion runs inside the open transaction on mRealm, and its result is what gets
        // inserted.
        RProductCartStorageModel managedCartStorageModel = productCartStorageModel.toRealmObject(mRealm, productCart);
        mRealm.insert(managedCartStorageModel);
        mRealm.commitTransaction();
    }

    /**
     * Finds the first stored cart and passes it to RealmUtils.remove, outside the insert's
     * transaction.
     */
    private void removeOldCartStorage() {
        RProductCartStorageModel productCartStorageModel = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, productCartStorageModel);
    }

    @Override
    public void remove(ProductCartStorageModel productCart) {

    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
