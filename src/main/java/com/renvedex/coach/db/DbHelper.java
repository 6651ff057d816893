/*
 * Keeps one xUtils DbUtils client for the SQLite file SmartCommunity.db behind a lazily created
 * singleton. Each library call is wrapped in a method that returns a success flag or a query
 * result instead of throwing. getInstance must be called first, because it builds the client and
 * passes the app's version code as the schema version. When that version changes, the library
 * hands the old and new values to onUpgrade, which rebuilds the UserEntity table. Every data
 * method is synchronized on the one shared instance, so calls made through it run one at a time.
 */
package com.renvedex.coach.db;

import android.content.Context;
import android.util.Log;

import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.utils.AppUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DbHelper implements DbUtils.DbUpgradeListener
{
    private final String dbname = "SmartCommunity.db";

    private int version;
    private DbUtils mDBClient;
    /**
     * Cached instance. Only the Context from the first getInstance call is used to build the
     * client; Context arguments on later calls are ignored.
     */
    private static DbHelper dbHelper;

    private DbHelper(Context context) {
        // Ties the database version to the app's version code, so each new version code counts as
        // a new schema version.
        version = AppUtils.getVersionCode(context);

        mDBClient = DbUtils.create(context, dbname, version, this);
        //debug
        mDBClient.configAllowTransaction(true);
        // Turns on the library's debug mode for this client; transactions are allowed by the line
        // above.
        mDBClient.configDebug(true);
    }




    public static DbHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);

        }

        return dbHelper;
    }





    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion)
    {

        try
        {
            // The table is rebuilt only when the version goes up; equal or lower versions leave it
            // untouched.
            if (oldVersion < newVersion)
            {
                // 获取原表的内容
                List<UserEntity> templist = db.findAll(UserEntity.class);


                // 删除原表
                db.dropTable(UserEntity.class);


                // 赋值内容

                for (int i = 0; i < templist.size(); i++)
                {
                    // Every row was read into memory before the drop, so this loop writes each one
                    // back from that list; after dropTable the list is the only copy of the data.
                    db.save(templist.get(i));
                }

            }
        } catch (Exception e)
        {
            // An exception from reading, dropping or saving ends the upgrade at that step and is
            // only logged, not rethrown.
            Log.d("shibai", "失败了");

        }
    }

    public synchronized boolean save(Object obj)
    {
        // Returns true only when the library call completes without a DbException; on failure a
        // stack trace is printed and false comes back.
        boolean result = false;
        try
        {
            mDBClient.save(obj);
            result = true;
        } catch (DbException e)
        {
            if (null != e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public synchronized boolean saveAll(List<?> objs)
    {
        boolean result = false;
        try
        {
            // The whole list goes through one library call, so a single true or false covers every
            // object in it.
            mDBClient.saveAll(objs);
            result = true;
        } catch (DbException e)
        {
            if (null != e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public synchronized boolean delete(Object obj)
    {
        // Unlike save and saveAll, this catches any Exception, so runtime errors also come back as
        // false.
        boolean result = false;
        try
        {
            mDBClient.delete(obj);
            result = true;
        } catch (Exception e)
        {
            if (null != e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public synchronized boolean deleteCriteria(Class<?> clazz, String column, String value)
    {
        boolean result = false;
        try
        {
            // Deletes every row of clazz whose column equals value. No matching rows still returns
            // true, since nothing throws.
            mDBClient.delete(clazz, WhereBuilder.b(column, "=", value));
            result = true;
        } catch (Exception e)
        {
            if (null != e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public synchronized boolean update(Object obj)
    {
        boolean result = false;
        try
        {
            // Uses saveOrUpdate, so an entity with no existing row is inserted rather than
            // skipped.
            mDBClient.saveOrUpdate(obj);
            result = true;
        } catch (Exception e)
        {
            if (null != e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 描述：更新实体的字段
     *
     * @param object
     * @param fields
     *
     * @return boolean
     */
    public synchronized boolean update(Object object, String... fields)
    {

        boolean result = false;
        try
        {
            // Writes only the named columns of object, per the description above.
            mDBClient.update(object, fields);
            result = true;
        } catch (Exception e)
        {
            if (null != e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * @param clazz
     * @param identity
     *        标识
     *
     * @return
     */
    public synchronized <T> Object searchOne(Class<T> clazz, int identity)
    {
        Object object = null;
        try
        {
            // Matches the column named id against identity and returns the first row as a plain
            // Object, which callers must cast. It returns null when no row matches or when the
            // query throws.
            object = mDBClient.findFirst(Selector.from(clazz).where(WhereBuilder.b("id", "=", identity)));
        } catch (Exception e)
        {
            if (null != e)
            {
                e.printStackTrace();
            }
        }
        return object;
    }

    public synchronized <T> List<T> search(Class<T> clazz)
    {
        List<T> list = null;
        try
        {
            // Returns null rather than an empty list when the query throws.
            list = mDBClient.findAll(Selector.from(clazz));
        } catch (Exception e)
        {
            if (null != e)
            {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 描述：按id倒序查询全部
     *
     * @param entityClass
     * @return List<T>
     */
    public synchronized <T> List<T> searchDesc(Class<T> entityClass)
    {
        List<T> list = null;
        try
        {
            // The true flag on orderBy requests descending order, so the highest id comes first.
            list = mDBClient.findAll(Selector.from(entityClass).orderBy("id", true));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 描述：按字段值查询
     *
     * @param entityClass
     * @param name
     * @param value
     * @return List<T>
     */
    public synchronized <T> List<T> searchCriteria(Class<T> entityClass, String name, String value)
    {
        List<T> list = null;
        try
        {
            // value is compared with "=" exactly as given, so only exact matches are returned.
            list = mDBClient.findAll(Selector.from(entityClass).where(WhereBuilder.b(name, "=", value)));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除表
     *
     * @param clazz
     * @return boolean
     */
    public synchronized <T> boolean drop(Class<T> clazz)
    {
        boolean result = false;
        try
        {
            // Any failure here is swallowed without a log, so a false result is the only sign the
            // table was not dropped.
            mDBClient.dropTable(clazz);
            result = true;
        } catch (Exception e)
        {

        }
        return result;
    }
}
