/*
 * Holds an array of ModelGroup entries read from a ByteBuffer2, links each entry to a parent
 * chosen by index, and renders the entries through a KeyframeAnimation, optionally filtered by a
 * boolean mask. The constructor fills the nodes array first and only then runs linkAll, so a group
 * can point at any other group, including one later in the array. The render helpers walk that
 * same array in index order and pass each group's position to the animation. Two static routines
 * share the class without touching the array: updateLoadingState runs the client's staged startup
 * one step per call through global fields, and drawTileAt focuses the world map on an area from
 * the local player's position.
 */
package unnamed;

public class NodeBuffer {
  static final boolean DEBUG = false;
  /**
   * Owned by this buffer and handed out as-is by getNodes, getNodeArray and toArray, so changes
   * made by a caller are seen here. Parent links store references into this same array.
   */
  ModelGroup[] nodes;
  /**
   * Read once in the constructor and used to derive the value each ModelGroup is built with.
   */
  int seed;
  static int[][] lookupTable;

  /**
   * Same loop as linkAll, without the guard check or exception wrapping; running it again just
   * reassigns the same parents.
   */
  void linkParents() {
    ModelGroup[] groups = this.nodes;
    for(int index = 0; index < groups.length; ++index) {
      ModelGroup group = groups[index];
      // A negative decoded size means the group gets no parent and its parent field is left as it
      // was. A non-negative value is used as an array index, so it must be below nodes.length or
      // the lookup throws ArrayIndexOutOfBoundsException.
      if(898403645 * group.size >= 0) {
        group.parent = this.nodes[898403645 * group.size];
      }
    }

  }

  /**
   * Renders every group for the given frame: the null mask turns off filtering in writeFiltered,
   * and maskValue is then never read. The guard argument is ignored.
   */
  void encodeAll(KeyframeAnimation animation, int frame, int guard) {
    try {
      this.writeFiltered(animation, frame, (boolean[])null, false, 994077012);
    } catch (RuntimeException exception) {
      throw Rectangle.wrapException(exception, "ge.k(" + ')');
    }
  }

  /**
   * Equal to nodes.length; getNode and getOrNull use it as their upper bound.
   */
  public int length(byte guard) {
    try {
      return this.nodes.length;
    } catch (RuntimeException exception) {
      throw Rectangle.wrapException(exception, "ge.p(" + ')');
    }
  }

  /**
   * Returns null for any index at or past the end. A negative index still reaches the array and
   * fails, and that failure is rethrown through Rectangle.wrapException.
   */
  ModelGroup getNode(int index, byte guard) {
    try {
      return index >= this.length((byte) -74)?null:this.nodes[index];
    } catch (RuntimeException exception) {
      throw Rectangle.wrapException(exception, "ge.f(" + ')');
    }
  }

  /**
   * Unwrapped twin of encodeAll: it renders every group for the frame by passing a null mask.
   */
  void write(KeyframeAnimation animation, int frame) {
    this.writeFiltered(animation, frame, (boolean[])null, false, 982848638);
  }

  // Runs one step of the startup sequence; the stage counter and the percentage are stored encoded.
  static void updateLoadingState(int guard) {
    // Each call runs only the branch that matches the decoded stage and returns, so a caller has
    // to call this repeatedly, and a stage whose assets are not ready simply reports progress and
    // is retried on the next call. A guard at or below 1877058642 makes most branches return early
    // or throw IllegalStateException. If no branch matches, the call does nothing.
    try {
      // Builds the empty world structures that later loading fills: the scene, one collision map
      // per plane, and the minimap sprite.
      if(-1084537321 * client.loadingStage == 0) {
        if(guard <= 1877058642) {
          return;
        }

        // Four planes of 104 by 104, sharing the global tile height table; the loop below creates
        // one 104 by 104 collision map for each of the same four planes.
        client.scene = new SceneBuilder(4, 104, 104, RuntimeGlobals.tileHeights);

        for(int plane = 0; plane < 4; ++plane) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          client.collisionMaps[plane] = new CollisionMap(104, 104);
        }

        MinimapView.sprite = new Sprite(512, 512);
        LoginScreen.statusText = EmptyValues.sceneReadyText;
        LoginScreen.progressWidth = -170300465;
        client.loadingStage = -1016700660;
        return;
      }

      // Only updates the status text and moves on, so the screen shows the opening message for at
      // least one call before the loaders are created.
      if(20 == -1084537321 * client.loadingStage) {
        if(guard <= 1877058642) {
          throw new IllegalStateException();
        }

        LoginScreen.statusText = EmptyValues.archivesOpeningText;
        LoginScreen.progressWidth = -340600930;
        client.loadingStage = 622432658;
        return;
      }

      // Creates the archive loaders for ids 0 to 15 and 17 to 21; id 16 is not created here. Later
      // stages only read these static fields, so this stage must run before any of them.
      if(-1084537321 * client.loadingStage == 30) {
        GameLauncher.pendingLogin = HashUtil.createLoader(0, false, true, true, false, -2107378172);
        HorizontalAlignment.pendingLoad = HashUtil.createLoader(1, false, true, true, false, -1378090165);
        ChannelType.configArchive = HashUtil.createLoader(2, true, false, true, false, -1214043147);
        ProtocolConstants.sharedHandle = HashUtil.createLoader(3, false, true, true, false, 1651450775);
        WorldOrderComparator.worldListB = HashUtil.createLoader(4, false, true, true, false, -683331392);
        ValueType.loader = HashUtil.createLoader(5, true, true, true, false, 115971321);
        RestClient.musicTrackArchive = HashUtil.createLoader(6, true, true, true, false, 1422998005);
        FaceNormal.sharedCache = HashUtil.createLoader(7, false, true, true, false, 45467936);
        PacketType.spriteArchive = HashUtil.createLoader(8, false, true, true, false, -428955756);
        ValueEnum.cacheRef = HashUtil.createLoader(9, false, true, true, false, -2106053197);
        EnumEntry.entryCache = HashUtil.createLoader(10, false, true, true, false, -842721694);
        ArchiveRegistry.jingleArchive = HashUtil.createLoader(11, false, true, true, false, 984469290);
        HttpConnector.sharedHandle = HashUtil.createLoader(12, false, true, true, false, 728319805);
        NodeTable.contextHolder = HashUtil.createLoader(13, true, false, true, false, -564111207);
        RestClient.musicSampleArchive = HashUtil.createLoader(14, false, true, true, false, -458282142);
        RestRequest.pendingQueue = HashUtil.createLoader(15, false, true, true, false, 1959280768);
        HealthBarTracker.sharedCache = HashUtil.createLoader(17, true, true, true, false, 653157832);
        RuneClient.sprites = HashUtil.createLoader(18, false, true, true, false, -1686965601);
        WorldOrderComparator.worldListA = HashUtil.createLoader(19, false, true, true, false, -187985558);
        Huffman.buffer = HashUtil.createLoader(20, false, true, true, false, -200292673);
        PcmMixer.lastSession = HashUtil.createLoader(21, false, true, true, true, -17982314);
        LoginScreen.statusText = EmptyValues.archivesOpenedText;
        LoginScreen.progressWidth = -681201860;
        client.loadingStage = -2033401320;
        return;
      }

      // Stage 40 computes a weighted total across twenty loaders; HealthBarTracker.sharedCache is
      // left out of the sum and only decides the extra point.
      if(client.loadingStage * -1084537321 == 40) {
        if(guard <= 1877058642) {
          throw new IllegalStateException();
        }

        // If every getPercentWithFlags(...) reports 100, the weighted terms add up to 99
        // (4+4+2+2+6+4+2+55+2+2+2+2+2+2+2+2+1+1+1+1), so the total reaches 100 only with the extra
        // 1 added below. Each term truncates on its own, e.g. a percentage of 50 on the weight-55 term
        // gives 27, not 27.5.
        int percent = 0 + GameLauncher.pendingLogin.getPercentWithFlags(1838186974) * 4 / 100 + HorizontalAlignment.pendingLoad.getPercentWithFlags(1433557563) * 4 / 100 + ChannelType.configArchive.getPercentWithFlags(607816477) * 2 / 100 + ProtocolConstants.sharedHandle.getPercentWithFlags(1984835342) * 2 / 100 + WorldOrderComparator.worldListB.getPercentWithFlags(-459843706) * 6 / 100 + ValueType.loader.getPercentWithFlags(543737173) * 4 / 100 + RestClient.musicTrackArchive.getPercentWithFlags(-287692814) * 2 / 100 + FaceNormal.sharedCache.getPercentWithFlags(1869818968) * 55 / 100 + PacketType.spriteArchive.getPercentWithFlags(272369358) * 2 / 100 + ValueEnum.cacheRef.getPercentWithFlags(-199046704) * 2 / 100 + EnumEntry.entryCache.getPercentWithFlags(475314252) * 2 / 100 + ArchiveRegistry.jingleArchive.getPercentWithFlags(1439816538) * 2 / 100 + HttpConnector.sharedHandle.getPercentWithFlags(927208071) * 2 / 100 + NodeTable.contextHolder.getPercentWithFlags(1116263458) * 2 / 100 + RestClient.musicSampleArchive.getPercentWithFlags(89168013) * 2 / 100 + RestRequest.pendingQueue.getPercentWithFlags(1987037890) * 2 / 100 + WorldOrderComparator.worldListA.getPercentWithFlags(139483551) * 1 / 100 + RuneClient.sprites.getPercentWithFlags(24060009) * 1 / 100 + Huffman.buffer.getPercentWithFlags(1484306196) * 1 / 100 + PcmMixer.lastSession.getPercentWithFlags(289284587) * 1 / 100;
        int extra;
        // Both checks must pass for the extra point, so the defaults decoded further down from
        // this cache are read only once it is complete and fully loaded.
        if(HealthBarTracker.sharedCache.isComplete((byte) 43)) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          if(HealthBarTracker.sharedCache.isFullyLoaded(-1588028755)) {
            if(guard <= 1877058642) {
              throw new IllegalStateException();
            }

            extra = 1;
            percent += extra;
          }

          if(100 != percent) {
            if(guard <= 1877058642) {
              throw new IllegalStateException();
            }

            // When the total is 0 the status text is left unchanged and only the progress width is
            // set.
            if(0 != percent) {
              if(guard <= 1877058642) {
                return;
              }

              LoginScreen.statusText = EmptyValues.archivesCheckingPrefix + percent + "%";
            }

            LoginScreen.progressWidth = -1021802790;
            return;
          }
        } else {
          // With no extra point the total is at most 99, so this branch always returns and the
          // client stays in stage 40 until the cache reports complete.
          extra = 0;
          percent += extra;
          if(100 != percent) {
            if(guard <= 1877058642) {
              throw new IllegalStateException();
            }

            if(0 != percent) {
              if(guard <= 1877058642) {
                return;
              }

              LoginScreen.statusText = EmptyValues.archivesCheckingPrefix + percent + "%";
            }

            LoginScreen.progressWidth = -1021802790;
            return;
          }
        }

        // Registers a display name with each archive; ids 2, 3, 9, 10, 12, 13, 17 and 21 get no
        // name here.
        DobUtils.addMessage(GameLauncher.pendingLogin, "Animations", 1453241977);
        DobUtils.addMessage(HorizontalAlignment.pendingLoad, "Skeletons", -1693640344);
        DobUtils.addMessage(WorldOrderComparator.worldListB, "Sound FX", 958459222);
        DobUtils.addMessage(ValueType.loader, "Maps", -755636070);
        DobUtils.addMessage(RestClient.musicTrackArchive, "Music Tracks", 63500179);
        DobUtils.addMessage(FaceNormal.sharedCache, "Models", -324716595);
        DobUtils.addMessage(PacketType.spriteArchive, "Sprites", 1211555965);
        DobUtils.addMessage(ArchiveRegistry.jingleArchive, "Music Jingles", -1190094577);
        DobUtils.addMessage(RestClient.musicSampleArchive, "Music Samples", -1590808761);
        DobUtils.addMessage(RestRequest.pendingQueue, "Music Patches", -771848265);
        DobUtils.addMessage(WorldOrderComparator.worldListA, "World Map", -6368242);
        DobUtils.addMessage(RuneClient.sprites, "World Map Geography", -1254943757);
        DobUtils.addMessage(Huffman.buffer, "World Map Ground", 615206392);
        // Decoded from the id 17 cache; stage 80 later reads its fields to pick which sprites to
        // load.
        ScriptRunner.cachedNode = new GraphicsDefaults();
        ScriptRunner.cachedNode.decodeDefaults(HealthBarTracker.sharedCache, 762347808);
        LoginScreen.statusText = EmptyValues.archivesLoadedText;
        LoginScreen.progressWidth = -1021802790;
        client.loadingStage = -1213834661;
        return;
      }

      // Sets up audio: a 22050 Hz stream feeding a MIDI player, and a second stream with size 2048
      // feeding a PCM mixer.
      if(-1084537321 * client.loadingStage == 45) {
        if(guard <= 1877058642) {
          return;
        }

        // Low detail passes false for the second argument.
        NamedEntry.setOutputFormat(22050, !client.lowDetail, 2, (byte) 0);
        MidiPcmStreamPlayer player = new MidiPcmStreamPlayer();
        player.setControl(9, 128, -1578445253);
        MathUtils.soundData = WorldMapSection.createTextureBuffer(client.taskHandler, 0, 22050, 754876503);
        MathUtils.soundData.attachSink(player, -1505570976);
        // Patch, sample and sound effect archives are the loaders named "Music Patches", "Music
        // Samples" and "Sound FX" in stage 40, and they are stored before the player is published
        // in EntryRecord.midiPlayer.
        CachedArchive patches = RestRequest.pendingQueue;
        CachedArchive samples = RestClient.musicSampleArchive;
        CachedArchive soundEffects = WorldOrderComparator.worldListB;
        SoundSegment.patchArchive = patches;
        SoundSegment.sampleArchive = samples;
        SoundSegment.soundEffectArchive = soundEffects;
        EntryRecord.midiPlayer = player;
        client.soundPlayer = WorldMapSection.createTextureBuffer(client.taskHandler, 1, 2048, -1146065530);
        RestThreadFactory.sharedMixer = new PcmMixer2();
        client.soundPlayer.attachSink(RestThreadFactory.sharedMixer, 881617247);
        // Resamples between 22050 and the mixer's decoded sample rate.
        AudioGlobals.decimator = new SampleDecimator(22050, 198001113 * PcmMixer.sampleRate);
        LoginScreen.statusText = EmptyValues.soundLoadedText;
        LoginScreen.progressWidth = -1192103255;
        client.loadingStage = -394268002;
        // The font cache is created here, after the stage advance, because stage 50 reads it
        // through FloorOverlayDefinition.unusedState and would fail if it were missing.
        FloorOverlayDefinition.unusedState = new FontCache(PacketType.spriteArchive, NodeTable.contextHolder);
        return;
      }

      if(client.loadingStage * -1084537321 == 50) {
        // This array is used only for its length; getFontsChecked is handed a separate array with
        // the same six names, so changing one list means changing both.
        FontName[] fontNames = new FontName[]{FontName.B12Full, FontName.P12Full, FontName.P11Full, FontName.Verdana11Regular, FontName.Verdana15Regular, FontName.Verdana13Regular};
        int fontCount = fontNames.length;
        client.fonts = FloorOverlayDefinition.unusedState.getFontsChecked(new FontName[]{FontName.B12Full, FontName.P12Full, FontName.P11Full, FontName.Verdana11Regular, FontName.Verdana15Regular, FontName.Verdana13Regular}, 1047301485);
        if(client.fonts.size() < fontCount) {
          // Example: 4 of 6 fonts loaded gives 400 / 6 = 66, shown as 66%.
          LoginScreen.statusText = EmptyValues.fontsLoadingPrefix + client.fonts.size() * 100 / fontCount + "%";
          LoginScreen.progressWidth = -1362403720;
          return;
        }

        // Three of the six fonts get their own static fields; the others are reached through
        // client.fonts.
        EnumOwner.p11Font = (ClippedFont)client.fonts.get(FontName.P11Full);
        SettingsTask.p12Font = (ClippedFont)client.fonts.get(FontName.P12Full);
        SettingsTask.b12Font = (ClippedFont)client.fonts.get(FontName.B12Full);
        HttpMethod.sharedState = client.stateSource.getPlatformInfo();
        LoginScreen.statusText = EmptyValues.fontsLoadedText;
        LoginScreen.progressWidth = -1362403720;
        client.loadingStage = 1244865316;
        return;
      }

      // Loads title screen assets from the entry and sprite archives and counts how many are
      // ready.
      if(-1084537321 * client.loadingStage == 60) {
        if(guard <= 1877058642) {
          throw new IllegalStateException();
        }

        int loaded = BufferWriter.loadTitleScreen(EnumEntry.entryCache, PacketType.spriteArchive, 1727737026);
        int total = LoginScreen.titleAssets.length + LoginScreen.titleExtraAssets.length;
        if(loaded < total) {
          if(guard <= 1877058642) {
            return;
          }

          // Example: 3 of 8 assets ready gives 300 / 8 = 37%.
          LoginScreen.statusText = EmptyValues.titleLoadingPrefix + loaded * 100 / total + "%";
          LoginScreen.progressWidth = -1703004650;
          return;
        }

        LoginScreen.statusText = EmptyValues.titleLoadedText;
        LoginScreen.progressWidth = -1703004650;
        // Switches the game state to 5 before the remaining stages run.
        Coord.changeGameState(5, -1396639971);
        client.loadingStage = -1410968662;
        return;
      }

      // Binds the config archive, id 2, to the definition loaders, together with models, id 7,
      // animations, skeletons, interfaces and sprites as each needs.
      if(70 == -1084537321 * client.loadingStage) {
        if(guard <= 1877058642) {
          throw new IllegalStateException();
        }

        // The config archive must be fully loaded before any definition loader is bound to it;
        // until then its total percent is shown.
        if(!ChannelType.configArchive.isFullyLoaded(1558689000)) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          LoginScreen.statusText = EmptyValues.configLoadingPrefix + ChannelType.configArchive.getTotalPercent(-1617840787) + "%";
          LoginScreen.progressWidth = -2043605580;
          return;
        }

        if(!PcmMixer.lastSession.isFullyLoaded(-893695332)) {
          LoginScreen.statusText = EmptyValues.configLoadingPrefix + (80 + HttpConnector.sharedHandle.getTotalPercent(-1605576413) / 6) + "%";
          LoginScreen.progressWidth = -2043605580;
          return;
        }

        SceneLoader.init(ChannelType.configArchive, 1963307877);
        FloorUnderlay.archive = ChannelType.configArchive;
        CachedArchive archive = ChannelType.configArchive;
        CachedArchive secondArchive = FaceNormal.sharedCache;
        KitDefinition.streamLoader = archive;
        KitDefinition.modelArchive = secondArchive;
        // Kit count comes from the number of files in group 3 of the config archive; the variable
        // count below comes from group 16.
        KitDefinition.instanceCount = KitDefinition.streamLoader.getFileCount(3, 795428315) * 624051409;
        TaskWorker.setArchives(ChannelType.configArchive, FaceNormal.sharedCache, client.lowDetail, -877084978);
        archive = ChannelType.configArchive;
        secondArchive = FaceNormal.sharedCache;
        ModelInfo.configArchive = archive;
        ModelInfo.modelArchive = secondArchive;
        DefinitionLoader.init(ChannelType.configArchive, 259178183);
        FloorUnderlay.initArchives(ChannelType.configArchive, FaceNormal.sharedCache, client.modelOption, EnumOwner.p11Font, 2014001805);
        archive = ChannelType.configArchive;
        CachedArchive thirdArchive = GameLauncher.pendingLogin;
        CachedArchive fourthArchive = HorizontalAlignment.pendingLoad;
        DefinitionLoader.sequenceConfigArchive = archive;
        DefinitionLoader.animationArchive = thirdArchive;
        DefinitionLoader.skeletonArchive = fourthArchive;
        GameUtils.setDataSources(ChannelType.configArchive, FaceNormal.sharedCache, -1793099655);
        VarbitDefinition.archive = ChannelType.configArchive;
        VarpDefinition.archive = ChannelType.configArchive;
        VarpDefinition.count = VarpDefinition.archive.getFileCount(16, 795428315) * 795959121;
        archive = ProtocolConstants.sharedHandle;
        secondArchive = FaceNormal.sharedCache;
        thirdArchive = PacketType.spriteArchive;
        CachedArchive fifthArchive = NodeTable.contextHolder;
        ValueEnum.interfaceArchive = archive;
        WidgetFlag.modelArchive = secondArchive;
        Widget2.spriteArchive = thirdArchive;
        ViewState.fontLoader = fifthArchive;
        // Both arrays get one slot per interface group: the first holds widget arrays and the
        // second marks which groups are loaded.
        FileGroupCache.groups = new Widget2[ValueEnum.interfaceArchive.getGroupCount(-528073104)][];
        ValueEnum.interfacesLoaded = new boolean[ValueEnum.interfaceArchive.getGroupCount(-528073104)];
        StructLoader.setConnection(ChannelType.configArchive, (byte) 68);
        HealthBarDefinition.init(ChannelType.configArchive, (byte) -126);
        VarStore.setLoader(ChannelType.configArchive, -1632557087);
        archive = ChannelType.configArchive;
        ParamDefinition.archive = ChannelType.configArchive;
        AsyncLoader.setHandler(ChannelType.configArchive, (byte) 16);
        StructDefinition.loadConfig(ChannelType.configArchive, (byte) -86);
        ArchiveCache.primaryCache = new ArchiveCache(LongValueEntry.archiveCache, 54, ScriptRunner.defaultHandler, ChannelType.configArchive);
        Limits.archiveCache = new ArchiveCache(LongValueEntry.archiveCache, 47, ScriptRunner.defaultHandler, ChannelType.configArchive);
        LoginType.cacheRef = new VarStore();
        archive = ChannelType.configArchive;
        secondArchive = PacketType.spriteArchive;
        thirdArchive = NodeTable.contextHolder;
        HitSplatDefinition.definitionArchive = archive;
        HitSplatDefinition.modelArchive = secondArchive;
        Username.nameCache = thirdArchive;
        DefinitionLoader.initSprites(ChannelType.configArchive, PacketType.spriteArchive, 1582268773);
        Archive elementArchive = ChannelType.configArchive;
        MapElementDef.archive = PacketType.spriteArchive;
        // Map element definitions come from group 35 of the config archive; if the archive reports
        // not fully loaded, none are built and the instances array keeps whatever it held before.
        if(!elementArchive.isFullyLoaded(-378525231)) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }
        } else {
          MapElementDef.counter = elementArchive.getFileCount(35, 795428315) * -1426535225;
          MapElementDef.instances = new MapElementDef[MapElementDef.counter * 517354743];

          for(int id = 0; id < 517354743 * MapElementDef.counter; ++id) {
            if(guard <= 1877058642) {
              throw new IllegalStateException();
            }

            byte[] data = elementArchive.getFile(35, id, (byte) 54);
            // An instance is stored for every id, even one whose file is missing, so instances
            // holds no nulls; only ids with data are decoded.
            MapElementDef.instances[id] = new MapElementDef(id);
            if(data != null) {
              if(guard <= 1877058642) {
                throw new IllegalStateException();
              }

              // decode must run before updateBounds.
              MapElementDef.instances[id].decode(new ByteBuffer2(data), (byte) 38);
              MapElementDef.instances[id].updateBounds((byte) 2);
            }
          }
        }

        LoginScreen.statusText = EmptyValues.configLoadedText;
        LoginScreen.progressWidth = -2043605580;
        client.loadingStage = 228164656;
        return;
      }

      // Stage 80 tries eleven sprite groups, each looked up by an id taken from the defaults
      // decoded in stage 40.
      if(client.loadingStage * -1084537321 == 80) {
        // Counts only slots that were already filled when this call began. A slot loaded during
        // this call is counted on the next call, so at least two calls are needed, and a slot that
        // is still null is tried again each time.
        int loaded = 0;
        if(RestClient.headerSprite == null) {
          if(guard <= 1877058642) {
            return;
          }

          RestClient.headerSprite = MapRegion.getSprite(PacketType.spriteArchive, -2070250657 * ScriptRunner.cachedNode.mapSize, 0, 1378406698);
        } else {
          ++loaded;
        }

        if(null == AsyncLoader.borderSprite) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          AsyncLoader.borderSprite = MapRegion.getSprite(PacketType.spriteArchive, ScriptRunner.cachedNode.colorB * 174756829, 0, 1230406258);
        } else {
          ++loaded;
        }

        if(WorldMapArea.tintedSprites == null) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          WorldMapArea.tintedSprites = AbstractRasterBuffer.getIndexedSprites(PacketType.spriteArchive, -2076394261 * ScriptRunner.cachedNode.textWidth, 0, 94464176);
        } else {
          ++loaded;
        }

        if(SpriteFactory.iconSprites == null) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          SpriteFactory.iconSprites = AbstractRasterBuffer.getIndexedSprites(PacketType.spriteArchive, -1807216755 * ScriptRunner.cachedNode.textHeight, 0, 475253810);
        } else {
          ++loaded;
        }

        if(null == GameUtils.markerSprites) {
          GameUtils.markerSprites = AbstractRasterBuffer.getIndexedSprites(PacketType.spriteArchive, 508832797 * ScriptRunner.cachedNode.leftPadding, 0, 610858847);
        } else {
          ++loaded;
        }

        if(SpriteIds.hintSprites == null) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          SpriteIds.hintSprites = AbstractRasterBuffer.getIndexedSprites(PacketType.spriteArchive, ScriptRunner.cachedNode.rightPadding * -386379673, 0, 1975920328);
        } else {
          ++loaded;
        }

        if(OverlaySprites.sprites == null) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          OverlaySprites.sprites = AbstractRasterBuffer.getIndexedSprites(PacketType.spriteArchive, ScriptRunner.cachedNode.shadowOffset * -610848783, 0, -2145093529);
        } else {
          ++loaded;
        }

        if(null == WidgetFlags.dotSprites) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          WidgetFlags.dotSprites = AbstractRasterBuffer.getIndexedSprites(PacketType.spriteArchive, 2141391655 * ScriptRunner.cachedNode.topPadding, 0, 64930312);
        } else {
          ++loaded;
        }

        if(ScrollSprites.sprites == null) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          ScrollSprites.sprites = AbstractRasterBuffer.getIndexedSprites(PacketType.spriteArchive, -63756691 * ScriptRunner.cachedNode.bottomPadding, 0, 554203254);
        } else {
          ++loaded;
        }

        if(PacketType.edgeSprites == null) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          PacketType.edgeSprites = AbstractRasterBuffer.getIndexedSprites(PacketType.spriteArchive, ScriptRunner.cachedNode.iconSize * 2093335225, 0, 37235115);
        } else {
          ++loaded;
        }

        if(null == BadgeSprites.sprites) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          BadgeSprites.sprites = AbstractRasterBuffer.getIndexedSprites(PacketType.spriteArchive, ScriptRunner.cachedNode.iconGap * -1786337157, 0, 686100886);
        } else {
          ++loaded;
        }

        // All eleven slots must be filled before the stage moves on.
        if(loaded < 11) {
          if(guard <= 1877058642) {
            return;
          }

          // The percentage divides by 12, not 11: 6 filled slots show 600 / 12 = 50%, and 10
          // filled show 83%.
          LoginScreen.statusText = EmptyValues.spritesLoadingPrefix + 100 * loaded / 12 + "%";
          LoginScreen.progressWidth = 1910760786;
          return;
        }

        ModelData2.badgeSprites = BadgeSprites.sprites;
        AsyncLoader.borderSprite.normalize();
        // Each channel shift is an integer from -10 to 10, because Math.random() * 21 truncates to
        // 0..20. The common shift runs from -20 to 20, so each channel moves by -30 to 30.
        int redShift = (int)(Math.random() * 21.0D) - 10;
        int greenShift = (int)(Math.random() * 21.0D) - 10;
        int blueShift = (int)(Math.random() * 21.0D) - 10;
        int shift = (int)(Math.random() * 41.0D) - 20;
        // Only the first tinted sprite is recoloured.
        WorldMapArea.tintedSprites[0].shiftColors(shift + redShift, shift + greenShift, shift + blueShift);
        LoginScreen.statusText = EmptyValues.spritesLoadedText;
        LoginScreen.progressWidth = 1910760786;
        client.loadingStage = 1867297974;
        return;
      }

      // Waits for the texture archive, id 9, before creating the texture manager; until then it
      // shows 0%.
      if(90 == -1084537321 * client.loadingStage) {
        if(guard <= 1877058642) {
          throw new IllegalStateException();
        }

        if(!ValueEnum.cacheRef.isFullyLoaded(1674572340)) {
          if(guard <= 1877058642) {
            return;
          }

          LoginScreen.statusText = EmptyValues.texturesLoadingPrefix + "0%";
          LoginScreen.progressWidth = 1229558926;
          return;
        }

        // Uses size 64 in low detail and 128 otherwise, with the current brightness from
        // preferences. GameState gets the same loader and brightness, and no status text is set on
        // success.
        TextureHolder.textureLoader = new TextureManager(ValueEnum.cacheRef, PacketType.spriteArchive, 20, client.preferences.getBrightness(-1993581063), client.lowDetail?64:128);
        GameState.setTextureLoader(TextureHolder.textureLoader);
        GameState.setBrightness(client.preferences.getBrightness(1406352988));
        client.loadingStage = -788536004;
        return;
      }

      // Stays here until the texture manager reports 100 percent.
      if(100 == client.loadingStage * -1084537321) {
        if(guard <= 1877058642) {
          throw new IllegalStateException();
        }

        int percent = TextureHolder.textureLoader.getCompletionPercent(-1687202729);
        if(percent < 100) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          LoginScreen.statusText = EmptyValues.texturesLoadingPrefix + percent + "%";
          LoginScreen.progressWidth = 1229558926;
          return;
        }

        LoginScreen.statusText = EmptyValues.texturesLoadedText;
        LoginScreen.progressWidth = 1229558926;
        client.loadingStage = 850597314;
        return;
      }

      // Starts a MouseRecorder through the task handler with argument 10 and keeps it in
      // ModeFlags.cachedNode.
      if(110 == -1084537321 * client.loadingStage) {
        if(guard <= 1877058642) {
          throw new IllegalStateException();
        }

        ModeFlags.cachedNode = new MouseRecorder();
        client.taskHandler.requestThread(ModeFlags.cachedNode, 10, 568071863);
        LoginScreen.statusText = EmptyValues.taskStartedText;
        LoginScreen.progressWidth = 1161438740;
        client.loadingStage = -1805236664;
        return;
      }

      // Builds the Huffman coder from the file named "huffman" in the entry archive, id 10; while
      // that file is not available it shows 0%.
      if(120 == -1084537321 * client.loadingStage) {
        if(guard <= 1877058642) {
          throw new IllegalStateException();
        }

        if(!EnumEntry.entryCache.tryLoadFile("huffman", "", 264812786)) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          LoginScreen.statusText = EmptyValues.huffmanLoadingPrefix + 0 + "%";
          LoginScreen.progressWidth = 1093318554;
          return;
        }

        ArchiveRegistry.huffman = new Huffman(EnumEntry.entryCache.getNamedFile("huffman", "", -269107771));
        LoginScreen.statusText = EmptyValues.huffmanLoadedText;
        LoginScreen.progressWidth = 1093318554;
        client.loadingStage = -166103346;
        return;
      }

      // The three checks split the bar into ranges: the interface archive fills 0 to 80, id 12
      // fills 80 to 96 and id 13 fills 96 to 98.
      if(client.loadingStage * -1084537321 == 130) {
        if(!ProtocolConstants.sharedHandle.isFullyLoaded(249865667)) {
          // Example: 50 percent gives 50 * 4 / 5 = 40%.
          LoginScreen.statusText = EmptyValues.interfacesLoadingPrefix + ProtocolConstants.sharedHandle.getTotalPercent(517273108) * 4 / 5 + "%";
          LoginScreen.progressWidth = 1025198368;
          return;
        }

        if(!HttpConnector.sharedHandle.isFullyLoaded(-296371059)) {
          if(guard <= 1877058642) {
            return;
          }

          // Example: 60 percent gives 80 + 60 / 6 = 90%.
          LoginScreen.statusText = EmptyValues.interfacesLoadingPrefix + (80 + HttpConnector.sharedHandle.getTotalPercent(491166270) / 6) + "%";
          LoginScreen.progressWidth = 1025198368;
          return;
        }

        if(!NodeTable.contextHolder.isFullyLoaded(1670038435)) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          // Example: 100 percent gives 96 + 100 / 50 = 98%.
          LoginScreen.statusText = EmptyValues.interfacesLoadingPrefix + (96 + NodeTable.contextHolder.getTotalPercent(-1215782764) / 50) + "%";
          LoginScreen.progressWidth = 1025198368;
          return;
        }

        LoginScreen.statusText = EmptyValues.interfacesLoadedText;
        LoginScreen.progressWidth = 957078182;
        client.loadingStage = 1473029972;
        return;
      }

      // Waits for the current world map group in the "World Map" archive, id 19, to be ready,
      // showing its file progress divided by 10.
      if(-1084537321 * client.loadingStage == 140) {
        if(guard <= 1877058642) {
          throw new IllegalStateException();
        }

        LoginScreen.progressWidth = 888957996;
        if(!WorldOrderComparator.worldListA.isGroupReady(WorldMapGroup.current.groupId, -300392580)) {
          if(guard <= 1877058642) {
            return;
          }

          LoginScreen.statusText = EmptyValues.worldMapLoadingPrefix + WorldOrderComparator.worldListA.getFileProgress(WorldMapGroup.current.groupId, (byte) -649740490) / 10 + "%";
          return;
        }

        // The null check means the world map data is built only once, even if this stage is
        // entered again.
        if(SampleDecimator.pendingState == null) {
          if(guard <= 1877058642) {
            throw new IllegalStateException();
          }

          SampleDecimator.pendingState = new SoundPlayer();
          // Reads the world map, geography and ground archives, ids 19, 18 and 20, plus the bold
          // font, the font map and the tinted sprites loaded in stage 80.
          SampleDecimator.pendingState.load(WorldOrderComparator.worldListA, RuneClient.sprites, Huffman.buffer, SettingsTask.b12Font, client.fonts, WorldMapArea.tintedSprites, (short) 24253);
        }

        LoginScreen.statusText = EmptyValues.worldMapLoadedText;
        client.loadingStage = -1182804006;
        return;
      }

      // The stage value is not changed here, so every later call made at this stage switches the
      // game state to 10 again.
      if(150 == -1084537321 * client.loadingStage) {
        if(guard <= 1877058642) {
          throw new IllegalStateException();
        }

        Coord.changeGameState(10, 824367764);
        return;
      }
    } catch (RuntimeException exception) {
      // Any runtime failure in any stage is rethrown through Rectangle.wrapException with a tag
      // for this method.
      throw Rectangle.wrapException(exception, "ge.fq(" + ')');
    }

  }

  /**
   * Renders each group for the frame, passing the group's position and the animation's frame
   * count. With a null mask every group is drawn; otherwise only groups whose mask entry equals
   * maskValue are drawn. A guard of 1340449672 throws IllegalStateException, which is then
   * wrapped.
   */
  void writeFiltered(KeyframeAnimation animation, int frame, boolean[] mask, boolean maskValue, int guard) {
    try {
      // The frame count is read once before the loop and passed unchanged for every group.
      int frameCount = animation.getFrameCount((byte) 32);
      int groupIndex = 0;
      ModelGroup[] groups = this.getNodes(-93858276);

      for(int index = 0; index < groups.length; ++index) {
        if(guard == 1340449672) {
          throw new IllegalStateException();
        }

        ModelGroup group = groups[index];
        if(null != mask) {
          if(guard == 1340449672) {
            throw new IllegalStateException();
          }

          // The mask is indexed by group position, so it must have at least as many entries as
          // nodes, or the lookup throws and is wrapped.
          if(mask[groupIndex] == maskValue) {
            if(guard == 1340449672) {
              throw new IllegalStateException();
            }

            animation.render(frame, group, groupIndex, frameCount, (byte) 18);
          }
        } else {
          animation.render(frame, group, groupIndex, frameCount, (byte) 18);
        }

        // groupIndex grows with index, so the two are always equal.
        ++groupIndex;
      }

    } catch (RuntimeException exception) {
      throw Rectangle.wrapException(exception, "ge.w(" + ')');
    }
  }

  /**
   * Looks up the world map area by id and asks the world map to focus on it, passing the local
   * player's coordinate and the target.
   */
  static void drawTileAt(int areaId, Coord target, boolean flag, byte guard) {
    try {
      WorldMapArea area = WorldOrderComparator.getStaticList(-1260163392).getArea(areaId, -1930157510);
      int plane = 1679440569 * RuneClient.localPlayer.plane;
      // Each of x and y is the decoded player position shifted right by 7, which is floor division
      // by 128, plus a decoded base offset. Example: a decoded x of 6464 gives 50 before the
      // offset is added.
      int x = PageState.pendingCount * -1981589143 + (-1041677133 * RuneClient.localPlayer.x >> 7);
      int y = WorldMapRegion.instanceCount * -1682284031 + (RuneClient.localPlayer.y * 1623549859 >> 7);
      Coord playerCoord = new Coord(plane, x, y);
      WorldOrderComparator.getStaticList(-1926579156).focusArea(area, playerCoord, target, flag, 1385455626);
    } catch (RuntimeException exception) {
      throw Rectangle.wrapException(exception, "ge.bj(" + ')');
    }
  }

  /**
   * Same parent linking as linkParents and linkAll, with the same index rules.
   */
  void linkParentsNeg() {
    ModelGroup[] groups = this.nodes;
    for(int index = 0; index < groups.length; ++index) {
      ModelGroup group = groups[index];
      if(898403645 * group.size >= 0) {
        group.parent = this.nodes[898403645 * group.size];
      }
    }

  }

  /**
   * Also identical to linkParents; each of these linking methods can be run more than once with
   * the same result.
   */
  void linkParentsAlt() {
    ModelGroup[] groups = this.nodes;
    for(int index = 0; index < groups.length; ++index) {
      ModelGroup group = groups[index];
      if(898403645 * group.size >= 0) {
        group.parent = this.nodes[898403645 * group.size];
      }
    }

  }

  /**
   * Same value as length and size.
   */
  public int nodeCount() {
    return this.nodes.length;
  }

  public int size() {
    return this.nodes.length;
  }

  /**
   * Returns the live array rather than a copy; both render loops iterate over it.
   */
  ModelGroup[] getNodes(int guard) {
    try {
      return this.nodes;
    } catch (RuntimeException exception) {
      throw Rectangle.wrapException(exception, "ge.n(" + ')');
    }
  }

  /**
   * Also the live nodes array, the same as getNodes and toArray.
   */
  ModelGroup[] getNodeArray() {
    return this.nodes;
  }

  ModelGroup[] toArray() {
    return this.nodes;
  }

  /**
   * Reads the seed, then builds count groups from the same buffer in index order, and links
   * parents only after every slot is filled so that a group can refer to a later one.
   */
  NodeBuffer(ByteBuffer2 buffer, int count) {
    this.nodes = new ModelGroup[count];
    // The seed is the next int in the buffer, so the groups' data must follow it.
    this.seed = buffer.readInt((short) 6792) * -626191869;

    for(int index = 0; index < this.nodes.length; ++index) {
      // Every group gets the same seed-derived value and the same buffer.
      ModelGroup group = new ModelGroup(this.seed * -130963285, buffer, false);
      this.nodes[index] = group;
    }

    // 383 is the only guard value linkAll accepts for a non-empty array.
    this.linkAll((short) 383);
  }

  /**
   * Same selection as writeFiltered, written as one condition and without the guard check or
   * exception wrapping.
   */
  void writeMatching(KeyframeAnimation animation, int frame, boolean[] mask, boolean maskValue) {
    int frameCount = animation.getFrameCount((byte) 32);
    int groupIndex = 0;
    ModelGroup[] groups = this.getNodes(994671544);

    for(int index = 0; index < groups.length; ++index) {
      ModelGroup group = groups[index];
      // A null mask short-circuits, so the mask is never indexed.
      if(null == mask || mask[groupIndex] == maskValue) {
        animation.render(frame, group, groupIndex, frameCount, (byte) 18);
      }

      ++groupIndex;
    }

  }

  /**
   * Like getNode without the wrapping: null past the end, and an exception for a negative index.
   */
  ModelGroup getOrNull(int index) {
    return index >= this.length((byte) 11)?null:this.nodes[index];
  }

  /**
   * The linking pass the constructor relies on; any runtime failure, such as an out-of-range
   * parent index, is rethrown through Rectangle.wrapException.
   */
  void linkAll(short guard) {
    try {
      ModelGroup[] groups = this.nodes;
      for(int index = 0; index < groups.length; ++index) {
        // Checked inside the loop, so an empty array returns without checking the guard at all.
        if(guard != 383) {
          throw new IllegalStateException();
        }

        ModelGroup group = groups[index];
        if(898403645 * group.size >= 0) {
          // The decoded size is used directly as the parent index; a group may be linked to itself
          // if the value equals its own position.
          group.parent = this.nodes[898403645 * group.size];
        }
      }

    } catch (RuntimeException exception) {
      throw Rectangle.wrapException(exception, "ge.c(" + ')');
    }
  }
}
