/*
 * Builds, for each session, one DAO per entity type for all thirteen types and keeps them for the
 * session's lifetime. The constructor clones each DaoConfig from the master's map and gives the
 * copy an identity scope of the requested type. It then constructs the DAO on that copy and
 * registers it under its entity class, so the generic session methods can find it. The configs
 * stay as fields so clear can empty every identity scope at once. The map must hold an entry for
 * all thirteen DAO classes; DaoMaster's constructor registers exactly these.
 */
package com.id10000.jdd.db.greendao;

import com.id10000.jdd.db.entity.CmdReadEntity;
import com.id10000.jdd.db.entity.FriendEntity;
import com.id10000.jdd.db.entity.GroupNameAddEntity;
import com.id10000.jdd.db.entity.MsgEntity;
import com.id10000.jdd.db.entity.MsgSystemEntity;
import com.id10000.jdd.db.entity.MsgViewEntity;
import com.id10000.jdd.db.entity.SearchRecord;
import com.id10000.jdd.db.entity.ShopCar;
import com.id10000.jdd.db.entity.TaskEntity;
import com.id10000.jdd.db.entity.ToReadMarkEntity;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.db.entity.ValueEntity;
import com.id10000.jdd.frame.xemoji.utils.XemojiEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One DAO per entity type, created once in the constructor and returned as-is by the getters.
     */
    private final CmdReadEntityDao cmdReadEntityDao;
    private final FriendEntityDao friendEntityDao;
    private final GroupNameAddEntityDao groupNameAddEntityDao;
    private final MsgEntityDao msgEntityDao;
    private final MsgSystemEntityDao msgSystemEntityDao;
    private final MsgViewEntityDao msgViewEntityDao;
    private final SearchRecordDao searchRecordDao;
    private final ShopCarDao shopCarDao;
    private final TaskEntityDao taskEntityDao;
    private final ToReadMarkEntityDao toReadMarkEntityDao;
    private final UserEntityDao userEntityDao;
    private final ValueEntityDao valueEntityDao;
    private final XemojiEntityDao xemojiEntityDao;

    /**
     * Session-private copies of the master's configs; each holds the identity scope that clear
     * empties.
     */
    private final DaoConfig cmdReadEntityDaoConfig;
    private final DaoConfig friendEntityDaoConfig;
    private final DaoConfig groupNameAddEntityDaoConfig;
    private final DaoConfig msgEntityDaoConfig;
    private final DaoConfig msgSystemEntityDaoConfig;
    private final DaoConfig msgViewEntityDaoConfig;
    private final DaoConfig searchRecordDaoConfig;
    private final DaoConfig shopCarDaoConfig;
    private final DaoConfig taskEntityDaoConfig;
    private final DaoConfig toReadMarkEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig valueEntityDaoConfig;
    private final DaoConfig xemojiEntityDaoConfig;

    /**
     * Steps run in a fixed order. Configs are cloned and scoped first, because each DAO takes its
     * config when constructed. DAOs are registered last, once all of them exist.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the new scope on this session's copy and leaves
        // the master's config for other sessions. A missing map entry makes get return null, and
        // the clone call then throws.
        cmdReadEntityDaoConfig = daoConfigMap.get(CmdReadEntityDao.class).clone();
        cmdReadEntityDaoConfig.initIdentityScope(type);

        friendEntityDaoConfig = daoConfigMap.get(FriendEntityDao.class).clone();
        friendEntityDaoConfig.initIdentityScope(type);

        groupNameAddEntityDaoConfig = daoConfigMap.get(GroupNameAddEntityDao.class).clone();
        groupNameAddEntityDaoConfig.initIdentityScope(type);

        msgEntityDaoConfig = daoConfigMap.get(MsgEntityDao.class).clone();
        msgEntityDaoConfig.initIdentityScope(type);

        msgSystemEntityDaoConfig = daoConfigMap.get(MsgSystemEntityDao.class).clone();
        msgSystemEntityDaoConfig.initIdentityScope(type);

        msgViewEntityDaoConfig = daoConfigMap.get(MsgViewEntityDao.class).clone();
        msgViewEntityDaoConfig.initIdentityScope(type);

        searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        shopCarDaoConfig = daoConfigMap.get(ShopCarDao.class).clone();
        shopCarDaoConfig.initIdentityScope(type);

        taskEntityDaoConfig = daoConfigMap.get(TaskEntityDao.class).clone();
        taskEntityDaoConfig.initIdentityScope(type);

        toReadMarkEntityDaoConfig = daoConfigMap.get(ToReadMarkEntityDao.class).clone();
        toReadMarkEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        valueEntityDaoConfig = daoConfigMap.get(ValueEntityDao.class).clone();
        valueEntityDaoConfig.initIdentityScope(type);

        xemojiEntityDaoConfig = daoConfigMap.get(XemojiEntityDao.class).clone();
        xemojiEntityDaoConfig.initIdentityScope(type);

        // Passing this gives each DAO a reference back to the session that owns it.
        cmdReadEntityDao = new CmdReadEntityDao(cmdReadEntityDaoConfig, this);
        friendEntityDao = new FriendEntityDao(friendEntityDaoConfig, this);
        groupNameAddEntityDao = new GroupNameAddEntityDao(groupNameAddEntityDaoConfig, this);
        msgEntityDao = new MsgEntityDao(msgEntityDaoConfig, this);
        msgSystemEntityDao = new MsgSystemEntityDao(msgSystemEntityDaoConfig, this);
        msgViewEntityDao = new MsgViewEntityDao(msgViewEntityDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        shopCarDao = new ShopCarDao(shopCarDaoConfig, this);
        taskEntityDao = new TaskEntityDao(taskEntityDaoConfig, this);
        toReadMarkEntityDao = new ToReadMarkEntityDao(toReadMarkEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        valueEntityDao = new ValueEntityDao(valueEntityDaoConfig, this);
        xemojiEntityDao = new XemojiEntityDao(xemojiEntityDaoConfig, this);

        // Keys are entity classes, so session-level calls given an entity, such as insert or
        // delete, choose the DAO by the entity's class. XemojiEntity comes from a different
        // package but is registered the same way.
        registerDao(CmdReadEntity.class, cmdReadEntityDao);
        registerDao(FriendEntity.class, friendEntityDao);
        registerDao(GroupNameAddEntity.class, groupNameAddEntityDao);
        registerDao(MsgEntity.class, msgEntityDao);
        registerDao(MsgSystemEntity.class, msgSystemEntityDao);
        registerDao(MsgViewEntity.class, msgViewEntityDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(ShopCar.class, shopCarDao);
        registerDao(TaskEntity.class, taskEntityDao);
        registerDao(ToReadMarkEntity.class, toReadMarkEntityDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(ValueEntity.class, valueEntityDao);
        registerDao(XemojiEntity.class, xemojiEntityDao);
    }
    
    /**
     * Empties the cached entities in all thirteen scopes, so later loads read rows from the
     * database again instead of returning earlier instances. Call it when rows change outside
     * these DAOs, or cached objects keep stale values.
     */
    public void clear() {
        cmdReadEntityDaoConfig.clearIdentityScope();
        friendEntityDaoConfig.clearIdentityScope();
        groupNameAddEntityDaoConfig.clearIdentityScope();
        msgEntityDaoConfig.clearIdentityScope();
        msgSystemEntityDaoConfig.clearIdentityScope();
        msgViewEntityDaoConfig.clearIdentityScope();
        searchRecordDaoConfig.clearIdentityScope();
        shopCarDaoConfig.clearIdentityScope();
        taskEntityDaoConfig.clearIdentityScope();
        toReadMarkEntityDaoConfig.clearIdentityScope();
        userEntityDaoConfig.clearIdentityScope();
        valueEntityDaoConfig.clearIdentityScope();
        xemojiEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns this session's single instance; repeated calls give the same object.
     */
    public CmdReadEntityDao getCmdReadEntityDao() {
        return cmdReadEntityDao;
    }

    public FriendEntityDao getFriendEntityDao() {
        return friendEntityDao;
    }

    public GroupNameAddEntityDao getGroupNameAddEntityDao() {
        return groupNameAddEntityDao;
    }

    public MsgEntityDao getMsgEntityDao() {
        return msgEntityDao;
    }

    public MsgSystemEntityDao getMsgSystemEntityDao() {
        return msgSystemEntityDao;
    }

    public MsgViewEntityDao getMsgViewEntityDao() {
        return msgViewEntityDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public ShopCarDao getShopCarDao() {
        return shopCarDao;
    }

    public TaskEntityDao getTaskEntityDao() {
        return taskEntityDao;
    }

    public ToReadMarkEntityDao getToReadMarkEntityDao() {
        return toReadMarkEntityDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public ValueEntityDao getValueEntityDao() {
        return valueEntityDao;
    }

    public XemojiEntityDao getXemojiEntityDao() {
        return xemojiEntityDao;
    }

}
